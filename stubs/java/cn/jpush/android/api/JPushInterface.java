package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush push service SDK, which no registry serves: a push service is not rebuilt here.
 * It keeps what the app can see of the service: a registration id per install, whether push runs,
 * the badge number; clearing notifications cancels them in Android's NotificationManager.
 */
public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putBoolean("stopped", false);
        if (!prefs.contains("registrationId")) {
            // Real JPush gets this id from its server some time after init; this stub makes one
            // locally at once.
            editor.putString("registrationId", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.apply();
    }

    /** The id the push service gave this install; empty before {@link #init}. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", true);
    }

    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt("badge", number).apply();
    }

    public static void clearAllNotifications(Context context) {
        notifications(context).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        notifications(context).cancel(notificationId);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
