/*
 * Checks that Robolectric loaded the app's own application class and string resources. It then
 * checks that TimeUtil.formatChartTime turns a yyyy-MM-dd date into its MM-dd part and gives ""
 * for a date in another layout.
 */
package com.prisalio.yhd.utils;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
    @Test
    public void chartDatesShowMonthAndDay() {
        // the app and its resource apk are what Robolectric loads
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("yhd", app.getString(R.string.app_name));
        assertEquals("03-07", TimeUtil.formatChartTime("2021-03-07"));
        assertEquals("", TimeUtil.formatChartTime("07.03.2021"));
    }
}
