/*
 * Converts dp to pixels using the screen density, rounding half up. Example: 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28.
 */
package com.prisalio.yhd.utils;

import android.content.Context;

public class UIUtils {

    /**
     * dp 转 px，四舍五入为整数。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
