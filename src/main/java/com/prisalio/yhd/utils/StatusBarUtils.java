/*
 * Window settings for the status bar: one method makes layouts draw behind the bar and sets its
 * colour, and the other switches the bar's icons to dark. Both OR new flags into the decor view's
 * existing visibility flags, so calling one does not undo the other.
 */
package com.prisalio.yhd.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 沉浸式状态栏：内容延伸到状态栏下面。hideStatusBarBackground 为 true 时状态栏背景透明，
     * 否则为半透明黑色。
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // The translucent flag would lay its own scrim over the bar and ignore setStatusBarColor,
        // so it is cleared. The system-bar-backgrounds flag then lets the window paint the chosen
        // colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hideStatusBarBackground) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Alpha 0x33 is 51 out of 255, which is about 20 percent black.
            window.setStatusBarColor(Color.argb(0x33, 0, 0, 0));
        }
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // reported insets fixed as system bars show and hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            // Turning off fitsSystemWindows stops the root view from padding itself by the
            // status-bar height, so the content really starts at the top of the screen.
            // requestApplyInsets reruns inset dispatch with the new setting.
            childView.setFitsSystemWindows(false);
            childView.requestApplyInsets();
        }
    }

    /**
     * 状态栏文字和图标用深色（浅色背景时），Android 6.0 起有效。
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
