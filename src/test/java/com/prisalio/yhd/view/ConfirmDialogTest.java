/*
 * Shows ConfirmDialog with a title and two button texts, clicks cancel on the first dialog and
 * confirm on a second, and after each click expects the dialog closed. The listener's Boolean is
 * recorded per click, so answers must read true for cancel, then false for confirm.
 */
package com.prisalio.yhd.view;

import static com.prisalio.yhd.login.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.prisalio.yhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    @Test
    public void eachButtonReportsWhichItWasAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        for (int button : new int[]{R.id.btn_confirm_cancel, R.id.btn_confirm_confirm}) {
            // A new dialog for each button, because each click closes the one shown.
            ConfirmDialog dialog = new ConfirmDialog(activity, "是否要拨打电话？", "否", "是");
            // The cast makes ConfirmDialog.OnCancelListener the target type of the method
            // reference; answers::add records the Boolean it is given.
            dialog.setOnCancelListener((ConfirmDialog.OnCancelListener) answers::add);
            dialog.show();
            assertEquals("是否要拨打电话？", ((TextView) dialog.findViewById(R.id.tv_confirm_title)).getText().toString());
            assertEquals("否", ((TextView) dialog.findViewById(R.id.btn_confirm_cancel)).getText().toString());
            assertEquals("是", ((TextView) dialog.findViewById(R.id.btn_confirm_confirm)).getText().toString());
            click(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(true, false), answers);
    }
}
