/*
 * Exercises the hospital picker, which loads the backend's "hospitals" list into a RecyclerView,
 * filters it by keyword, pages it on pull-up and returns the chosen or newly added hospital in its
 * result intent. Hospitals are JSON objects whose "value" is the id and "label" the name; the
 * seeded list has three entries. The helpers open, row and search are shared by the tests, and
 * open waits for the adapter because the list arrives asynchronously.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ActivityFinishInfoHospitalBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class FinishInfoHospitalActivityTest extends Harness {
    /**
     * Returns only once an adapter is attached, so callers can count items right away.
     */
    static FinishInfoHospitalActivity open() {
        FinishInfoHospitalActivity hospitals = Robolectric.buildActivity(FinishInfoHospitalActivity.class).setup().get();
        waitFor(() -> hospitals.binding.recy.getAdapter() != null);
        return hospitals;
    }

    static String row(FinishInfoHospitalActivity hospitals, int position) {
        // Reads the text of the child view at that index of the laid-out list, which equals the
        // adapter position only while all rows are on screen.
        return text(Steps.laidOut(hospitals.binding.recy).getChildAt(position));
    }

    /** Types the keywords and presses the keyboard's search key. */
    static void search(FinishInfoHospitalActivity hospitals, String keywords, int rows) {
        type(hospitals.binding.etSearch, keywords);
        hospitals.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the main looper two seconds ahead so delayed search work executes, then waits until
        // the list holds the expected row count, e.g. "医院" matches 2 of the 3 seeded names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> hospitals.list.size() == rows);
    }

    @Test
    public void listSearchAndPick() {
        FinishInfoHospitalActivity hospitals = open();
        ActivityFinishInfoHospitalBinding b = hospitals.binding;
        assertEquals("选择医院", text(b.viewTitle.tvViewTitle));
        // The three seeded hospitals, with the first one listed on top.
        assertEquals(3, b.recy.getAdapter().getItemCount());
        assertEquals("第一人民医院", row(hospitals, 0));

        search(hospitals, "妇幼", 1);
        assertEquals(1, b.recy.getAdapter().getItemCount());
        assertEquals("妇幼保健院", row(hospitals, 0));
        search(hospitals, "儿童", 0);
        // A search with no hits hides the refresh container and shows the empty view; the next
        // non-empty search reverses this.
        assertEquals(View.GONE, b.refresh.getVisibility());
        assertEquals(View.VISIBLE, b.tvEmpty.getVisibility());
        search(hospitals, "医院", 2);
        assertEquals(View.VISIBLE, b.refresh.getVisibility());

        // After the "医院" search, the second row is the hospital with id 2, which the result extras
        // below confirm.
        click(b.recy.getChildAt(1));
        assertTrue(hospitals.isFinishing());
        Intent picked = shadowOf(hospitals).getResultIntent();
        // The test pins the result code as RESULT_CANCELED while the intent still carries the
        // picked id and name.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hospitals).getResultCode());
        assertEquals("2", picked.getStringExtra("hospitalId"));
        assertEquals("中心医院", picked.getStringExtra("hospitalName"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Adds ids 4 to 25, making 25 hospitals in all; the first page shows 20 and loading more
        // brings the remaining 5, so index 24 is the last added.
        for (int i = 4; i <= 25; i++) {
            JsonObject hospital = new JsonObject();
            hospital.addProperty("label", "社区医院" + i);
            hospital.addProperty("value", String.valueOf(i));
            backend.list("hospitals").add(hospital);
        }
        FinishInfoHospitalActivity hospitals = open();
        assertEquals(20, hospitals.binding.recy.getAdapter().getItemCount());
        hospitals.binding.refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> hospitals.list.size() == 25);
        assertEquals("社区医院25", hospitals.list.get(24).label);
    }

    @Test
    public void addAHospitalNotInTheList() {
        FinishInfoHospitalActivity hospitals = open();
        click(hospitals.binding.viewTitle.tvViewTitleMenu);
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast and the dialog stays open.
        assertEquals("请先输入医院名称", toastOf(add.findViewById(R.id.sure)));
        assertTrue(add.isShowing());
        click(add.findViewById(R.id.cancel));
        assertFalse(add.isShowing());

        click(hospitals.binding.viewTitle.tvViewTitleMenu);
        add = ShadowDialog.getLatestDialog();
        type(add.findViewById(R.id.et_input), "新华医院");
        assertEquals("添加成功", toastOf(add.findViewById(R.id.sure)));
        assertFalse(add.isShowing());
        assertTrue(hospitals.isFinishing());
        Intent added = shadowOf(hospitals).getResultIntent();
        // The added hospital gets id 4, following the three seeded ids.
        assertEquals("4", added.getStringExtra("hospitalId"));
        assertEquals("新华医院", added.getStringExtra("hospitalName"));
        assertEquals("新华医院", Backend.str(Backend.find(backend.list("hospitals"), "value", "4"), "label"));
        // A fresh picker lists four entries, so the addition was stored in the backend and not
        // only returned.
        assertEquals(4, open().list.size());
    }
}
