/*
 * Checks the center-doctor list screen against the harness backend's data. The list loads a first
 * page of ten rows, grows to fourteen on load-more, and drops back to ten on pull-to-refresh.
 * Tapping a row opens the doctor card with that row's id. A second test empties the doctor data
 * and expects the empty text to take the place of the refresh layout. The helpers read the text in
 * a visible row and the adapter's count.
 */
package com.prisalio.yhd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ActivityCenterDoctorBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

public class CenterDoctorActivityTest extends Harness {
    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only visible
     * positions can be read this way.
     */
    static String row(ActivityCenterDoctorBinding b, int position, int id) {
        return ((TextView) b.recy.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static int rows(ActivityCenterDoctorBinding b) {
        // -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has been
        // answered.
        return b.recy.getAdapter() == null ? -1 : b.recy.getAdapter().getItemCount();
    }

    /** Like waitFor, but the clock moves too: the pull and load-more animations run on it. */
    static void waitOnClock(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 100 ms of looper time, which is 50 seconds in all. The 20 ms real
        // sleep in each round lets the background answers arrive. The final assert fails the test
        // when the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pagesLoadsMoreRefreshesAndOpensACard() throws InterruptedException {
        loginAs("1002");
        CenterDoctorActivity activity = Robolectric.buildActivity(CenterDoctorActivity.class).setup().get();
        ActivityCenterDoctorBinding b = activity.binding;
        waitFor(() -> rows(b) == 10);
        assertEquals("中心医生", b.viewTitle.tvViewTitle.getText().toString());
        assertEquals(View.GONE, b.tvNull.getVisibility());
        assertEquals("王医生", row(b, 0, R.id.tv_name));
        assertEquals("主任医师", row(b, 0, R.id.tv_level));
        assertEquals("第一人民医院", row(b, 0, R.id.tv_hospital));

        b.refreshLayout.autoLoadMore();
        waitOnClock(() -> rows(b) == 14);
        // the load-more spinner closes a second after it started; then the list can be pulled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        b.refreshLayout.autoRefresh();
        // Refresh replaces the fourteen rows with the first page again, so the count falls back to
        // ten.
        waitOnClock(() -> rows(b) == 10);

        b.recy.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocterCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1022", card.getStringExtra("did"));
    }

    @Test
    public void noDoctorsShowTheEmptyText() {
        backend.list("centerDoctors").asList().clear();
        // Two sources are emptied: the centerDoctors list, and every user whose role field is "3".
        backend.list("users").asList().removeIf(u -> "3".equals(Backend.str(u.getAsJsonObject(), "role")));
        loginAs("1002");
        ActivityCenterDoctorBinding b = Robolectric.buildActivity(CenterDoctorActivity.class).setup().get().binding;
        // This can only pass once an adapter exists, because rows() gives -1 before then.
        waitFor(() -> rows(b) == 0);
        assertEquals(View.VISIBLE, b.tvNull.getVisibility());
        assertEquals(View.GONE, b.refreshLayout.getVisibility());
    }
}
