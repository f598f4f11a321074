/*
 * Drives SelectBirthdayDialog, opened on a birthday string, through its wheels and its done and
 * cancel buttons, and keeps the date its listener receives in picked. dragUpOneRow feeds touch
 * events to a wheel, so the wheel's own touch handling moves it. The tests cover keeping the start
 * date, clamping the day when the month or year changes, refusing dates after today, falling back
 * to a year ago on unusable input, and cancel leaving picked unset.
 */
package com.prisalio.yhd.view;

import static com.prisalio.yhd.login.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prisalio.yhd.R;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.wheeltime.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectBirthdayDialogTest {
    /**
     * Stays null until the listener runs. It is cleared by hand before the cancel check, because
     * the earlier done clicks set it.
     */
    String picked;

    SelectBirthdayDialog show(String birthday) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectBirthdayDialog dialog = new SelectBirthdayDialog(activity, birthday);
        dialog.setOnDateListener(date -> picked = date);
        dialog.show();
        // Idling the main looper runs posted work, so the wheels are laid out before they are read
        // or dragged.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Drags a wheel up by one row, as a finger does, and lets it settle. */
    static void dragUpOneRow(WheelView wheel) {
        // Treats one row as a seventh of the wheel's height. The finger goes down 3 rows from the
        // top and moves up one row in ten 100 ms steps, reaching 2 rows at 1000 ms. It is held
        // there until lifting at 2000 ms.
        float row = wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 10, 3 * row - row * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pickADateAndTheDayFollowsTheMonth() {
        SelectBirthdayDialog dialog = show("2020-01-31");
        click(dialog.findViewById(R.id.tv_wheel_date_done));
        assertEquals("2020-01-31", picked);
        assertFalse(dialog.isShowing());

        dialog = show("2019-01-31");
        // In 2019, moving from January to February turns day 31 into 28, the last day of that
        // February.
        dragUpOneRow(dialog.findViewById(R.id.wheel_month));
        click(dialog.findViewById(R.id.tv_wheel_date_done));
        assertEquals("2019-02-28", picked);
        dialog = show("2019-02-28");
        // Moving from 2019 to 2020 keeps 02-28, since day 28 exists in both years.
        dragUpOneRow(dialog.findViewById(R.id.wheel_year));
        click(dialog.findViewById(R.id.tv_wheel_date_done));
        assertEquals("2020-02-28", picked);
    }

    @Test
    public void futureDatesAreRefusedAndBadInputFallsBackToAYearAgo() {
        // 2999-01-01 is after today, so done shows the toast and closes the dialog without calling
        // the listener.
        SelectBirthdayDialog dialog = show("2999-01-01");
        click(dialog.findViewById(R.id.tv_wheel_date_done));
        assertEquals("不能选择今日之后的时间", ShadowToast.getTextOfLatestToast());
        assertNull(picked);
        assertFalse(dialog.isShowing());

        // 31536000000 ms is 365 days. Both "生日" and "1990-1-1" must come back as the date 365 days
        // before now, formatted as yyyy-MM-dd.
        String yearAgo = Utils.initTime(System.currentTimeMillis() - 31536000000L, "yyyy-MM-dd");
        click(show("生日").findViewById(R.id.tv_wheel_date_done));
        assertEquals(yearAgo, picked);
        click(show("1990-1-1").findViewById(R.id.tv_wheel_date_done));
        assertEquals(yearAgo, picked);
        // Cleared so the last check can show that cancel closes the dialog without calling the
        // listener.
        picked = null;
        dialog = show("");
        click(dialog.findViewById(R.id.tv_wheel_date_cancel));
        assertNull(picked);
        assertFalse(dialog.isShowing());
    }
}
