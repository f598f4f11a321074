/*
 * Converts between date text and epoch milliseconds, building a new SimpleDateFormat on every
 * call.
 */
package com.prisalio.yhd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String formatChartTime(String time) {
        String reTime = "";
        SimpleDateFormat sdfBefore = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfAfter = new SimpleDateFormat("MM-dd");
        try {
            // Unparseable input prints a stack trace and returns an empty string.
            reTime = sdfAfter.format(sdfBefore.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reTime;
    }

    public static String long2date(long time){
        // Uses the default time zone, so one instant can print as different days.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }
}
