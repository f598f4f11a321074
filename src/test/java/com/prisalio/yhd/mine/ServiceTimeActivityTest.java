/*
 * Robolectric tests of the weekly clinic-hours screen, which shows seven day rows that each have a
 * morning and an afternoon toggle. The open helper builds the activity and waits until its list
 * has bound all seven rows, row returns one day's item view, and week renders every row into a
 * single string that the tests compare against. The first test flips several halves, saves through
 * the title menu and reopens the screen to check that the saved week comes back. The second test
 * checks that a user with no schedule gets no list and a blank menu that does nothing.
 */
package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ServiceTimeActivityTest extends Harness {
    /**
     * The schedule loads asynchronously, so this waits for both an adapter and seven laid-out
     * children; until then findViewHolderForAdapterPosition in row would return null.
     */
    private ServiceTimeActivity open() {
        ServiceTimeActivity activity = Robolectric.buildActivity(ServiceTimeActivity.class).setup().get();
        waitFor(() -> activity.binding.recy.getAdapter() != null && activity.binding.recy.getChildCount() == 7);
        return activity;
    }

    /**
     * day is the zero-based adapter position, where 0 is Monday (the first entry in the week
     * string); callers must have waited in open so the holder is bound.
     */
    private View row(ServiceTimeActivity activity, int day) {
        return activity.binding.recy.findViewHolderForAdapterPosition(day).itemView;
    }

    /** Each day as "周x" plus 上/下 for the selected halves. */
    private String week(ServiceTimeActivity activity) {
        StringBuilder week = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            View row = row(activity, day);
            week.append(((TextView) row.findViewById(R.id.tv_week)).getText())
                    .append(row.findViewById(R.id.tv_shangwu).isSelected() ? "上" : "")
                    .append(row.findViewById(R.id.tv_xiawu).isSelected() ? "下" : "").append(' ');
        }
        // trim removes the space that the loop leaves after the seventh day.
        return week.toString().trim();
    }

    @Test
    public void toggleHalvesAndSaveTheWeek() {
        loginAs("1001");
        ServiceTimeActivity activity = open();
        assertEquals("门诊时间", activity.binding.viewTitle.tvViewTitle.getText().toString());
        assertEquals("保存", activity.binding.viewTitle.tvViewTitleMenu.getText().toString());
        // This is the schedule that the backend holds for user 1001 at the start; the clicks below
        // are chosen against it.
        assertEquals("周一上 周二上下 周三 周四下 周五上 周六 周日", week(activity));

        row(activity, 0).findViewById(R.id.tv_shangwu).performClick(); // Monday: morning off
        row(activity, 1).findViewById(R.id.tv_xiawu).performClick();   // Tuesday: afternoon off
        row(activity, 2).findViewById(R.id.tv_shangwu).performClick(); // Wednesday: morning on
        row(activity, 2).findViewById(R.id.tv_xiawu).performClick();   // and afternoon on
        row(activity, 6).findViewById(R.id.tv_xiawu).performClick();   // Sunday: afternoon on
        // Each click rebinds its row, so the queued main-thread work is run before the selection
        // states are read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周一 周二上 周三上下 周四下 周五上 周六 周日下", week(activity));

        activity.binding.viewTitle.tvViewTitleMenu.performClick();
        // The save is asynchronous, so the test waits for the success toast before checking that
        // the screen closed.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // open builds a fresh activity, so this week is read from the saved data and not from the
        // finished screen's views.
        assertEquals("周一 周二上 周三上下 周四下 周五上 周六 周日下", week(open()));
    }

    @Test
    public void withoutAScheduleThereIsNothingToSave() {
        loginAs("1002");
        ServiceTimeActivity activity = Robolectric.buildActivity(ServiceTimeActivity.class).setup().get();
        TextView menu = activity.binding.viewTitle.tvViewTitleMenu;
        // An empty menu text is the sign that the screen found no schedule; the wait ends once the
        // load has finished.
        waitFor(() -> menu.getText().length() == 0);
        RecyclerView.Adapter<?> adapter = activity.binding.recy.getAdapter();
        assertNull(adapter);
        // the blank menu sends nothing
        assertFalse(menu.performClick());
    }
}
