/*
 * Static helpers with no shared state: string checks, logging, date formatting, version lookup,
 * unit conversion, dialling, a verification-code countdown on a TextView, chat time labels and two
 * Glide image loads. getTimeStr uses isSameDay and a Calendar moved back one day to tell today,
 * yesterday, this year and older apart.
 */
package com.prisalio.yhd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Log tag that loge uses for every message.
     */
    private static final String TAG = "yhd";

    /**
     * 字符串为 null 或 "" 时返回 true。
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 是否包含汉字。
     */
    public static boolean isContainChinese(String str) {
        if (str == null) {
            return false;
        }
        // Matches any single character from U+4E00 to U+9FA5, the core CJK ideograph block. find()
        // stops at the first match, so one ideograph anywhere in the string is enough.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * 按 pattern 格式化毫秒时间戳，如 initTime(ms, "yyyy-MM-dd")。
     */
    public static String initTime(long time, String pattern) {
        // Uses the device's default locale and time zone. A new formatter on each call means no
        // SimpleDateFormat, which is not thread-safe, is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    /**
     * 当前安装包的版本名（清单里的 versionName）。
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Flag 0 asks for basic package info only. The checked NameNotFoundException is left to
        // the caller.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Same rounding as UIUtils.dip2px. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 打开拨号界面并填好号码，由用户在拨号界面确认拨打。
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 获取验证码按钮倒计时：60 秒内按钮不可点，显示剩余秒数；结束后按钮恢复可点。
     * type 为 "reset" 时结束后恢复按钮原来的文字，否则显示"重新获取"。
     * 页面关闭后倒计时停止。
     */
    public static void timerCount(final Activity activity, final TextView textView, final String type) {
        // Saved before the countdown changes the text, so that "reset" mode can restore it.
        final CharSequence oldText = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (activity.isFinishing()) {
                    // A cancelled timer gets no onFinish, so when the page is closing the button
                    // is left disabled and unchanged.
                    cancel();
                    return;
                }
                // Rounds up to whole seconds. Example: 59,990 ms shows 60s and 500 ms shows 1s.
                textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                if ("reset".equals(type)) {
                    textView.setText(oldText);
                } else {
                    textView.setText("重新获取");
                }
            }
        }.start();
    }

    /**
     * 聊天列表的时间标题。sendTime 为 "yyyy-MM-dd HH:mm:ss"：
     * 今天显示 "HH:mm"，昨天显示 "昨天 HH:mm"，今年显示 "MM-dd HH:mm"，更早显示 "yyyy-MM-dd HH:mm"。
     * sendTime 为空（本地刚发出的消息）时返回 ""；无法解析时原样返回。
     */
    public static String getTimeStr(String sendTime) {
        if (TextUtils.isEmpty(sendTime)) {
            return "";
        }
        Date date;
        try {
            // parse reads from the start of the text and ignores anything after the seconds field.
            // Text that does not match the pattern throws and is returned unchanged below.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
        } catch (ParseException e) {
            return sendTime;
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month and year ends. On the first day of a year, yesterday
        // therefore lands on the last day of the previous year, and isSameDay still matches it.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(time, now)) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (isSameDay(time, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Day of year alone repeats every year, so the year must match too.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 用 Glide 加载网络图片，失败时显示 errorRes。
     */
    public static void showImage(Context context, String url, int errorRes, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().error(errorRes)).into(imageView);
    }

    /**
     * 加载原图交给可缩放的 ImageView（不按控件尺寸缩小），失败时显示 errorRes。
     */
    public static void showImage2(Context context, String url, int errorRes, final ImageView imageView) {
        // A CustomTarget built without a size asks Glide for the original dimensions, which is how
        // the full-resolution bitmap is obtained.
        Glide.with(context).asBitmap().load(url).apply(new RequestOptions().error(errorRes))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // errorDrawable is the errorRes drawable set in the options above, so a
                        // failure shows the same fallback image as showImage.
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
