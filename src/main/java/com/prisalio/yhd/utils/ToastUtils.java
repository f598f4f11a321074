/*
 * Every public call goes through one private method. That method drops empty text, builds the
 * toast inside a Runnable, and either runs it directly on the main thread or posts it there
 * through a shared Handler bound to the main Looper.
 */
package com.prisalio.yhd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短提示。可在任意线程调用（如 WebView 的 JavascriptInterface 线程），总是在主线程显示；
 * 文字为空（如服务端没有返回 msg）时不显示。
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String text) {
        show(context, text, false);
    }

    /**
     * 在屏幕中间显示。
     */
    public static void showInCenter(Context context, String text) {
        show(context, text, true);
    }

    private static void show(Context context, final String text, final boolean center) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a posted toast from holding an Activity that may close
        // before the Runnable runs.
        final Context appContext = context.getApplicationContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast shows at once. On any other thread the post delays it until
        // the main message queue reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
