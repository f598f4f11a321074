/*
 * Shows a bottom date picker with year, month and day wheels and returns the chosen date as a
 * "yyyy-MM-dd" string. The constructor fixes a starting value, and onCreate builds the wheels from
 * it. The scroll listeners rewrite that same birthday field whenever a wheel stops. The year and
 * month wheels also rebuild the day wheel so its length fits the month. On the done button, a date
 * later than today is refused with a toast, otherwise it goes to onDateListener. Every click,
 * including a refused done, ends in dismiss.
 */
package com.prisalio.yhd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisalio.yhd.R;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.wheeltime.OnWheelScrollListener;
import com.prisalio.yhd.view.wheeltime.WheelView;
import com.prisalio.yhd.view.wheeltime.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class SelectBirthdayDialog extends Dialog implements View.OnClickListener {
    private final Context context;

    private OnDateListener onDateListener;

    private WheelView year;
    private WheelView month;
    private WheelView day;

    /**
     * Holds the current choice as "yyyy-MM-dd". The wheels are positioned from it in
     * findViewsInit, and the scroll listeners overwrite it.
     */
    private String birthday;

    public void setOnDateListener(OnDateListener onDateListener) {
        this.onDateListener = onDateListener;
    }

    public SelectBirthdayDialog(Context context, String birthday) {
        super(context, R.style.ShareDialog);
        this.context = context;

        // Empty input, or input containing Chinese characters, is replaced by a default value.
        if (Utils.isEmpty(birthday) || Utils.isContainChinese(birthday)) {
            // 31536000000 ms is 365 × 86,400,000 ms, so the default is 365 days before now.
            long timeStamp = System.currentTimeMillis() - 31536000000L;
            this.birthday = Utils.initTime(timeStamp, "yyyy-MM-dd");
        } else {
            this.birthday = birthday;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wheel_date_picker);
        // The wheels exist only after setContentView, so they cannot be set up in the constructor.
        findViewsInit();
    }

    private void findViewsInit() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.transparentFrameWindowStyle);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        // 格式不符时回退到默认日期
        if (birthday.length() != 10) {
            birthday = Utils.initTime(System.currentTimeMillis() - 31536000000L, "yyyy-MM-dd");
        }
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // The parsing reads characters 0–3 as the year, 5–6 as the month and 8–9 as the day, so
        // the string must have that layout. For example, "-03-" at positions 4–7 gives a month of
        // 3.
        int oldYear = Integer.valueOf(birthday.substring(0, 4));
        int oldMonth = Integer.valueOf(birthday.substring(5, 7));
        int oldDay = Integer.valueOf(birthday.substring(8, 10));

        year = findViewById(R.id.wheel_year);
        // The year wheel runs from 1950 to the current year. Its item index is year − 1950, so
        // index 40 stands for 1990.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, 1950, curYear);
        yearAdapter.setLabel("");
        yearAdapter.setTextSize(16);
        year.setViewAdapter(yearAdapter);
        year.setCyclic(false);// 是否可循环滚动
        year.addScrollingListener(scrollListener);

        month = findViewById(R.id.wheel_month);
        // "%02d" pads single digits, so month 3 is shown as "03". Cyclic scrolling wraps from 12
        // back to 1.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("");
        monthAdapter.setTextSize(16);
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = findViewById(R.id.wheel_day);
        // The day adapter must exist before setCurrentItem below. Its length comes from the
        // starting year and month, so the starting day index falls inside it.
        initDay(oldYear, oldMonth);
        day.setCyclic(true);
        day.addScrollingListener(dayScrollListener);

        year.setVisibleItems(7);// 设置显示行数
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Indices are offsets from each wheel's first value: year − 1950, month − 1 and day − 1.
        year.setCurrentItem(oldYear - 1950);
        month.setCurrentItem(oldMonth - 1);
        day.setCurrentItem(oldDay - 1);
        findViewById(R.id.tv_wheel_date_done).setOnClickListener(this);
        findViewById(R.id.tv_wheel_date_cancel).setOnClickListener(this);
    }

    /**
     * This listener is shared by the year and month wheels. A change in either can change the
     * number of days, so it rebuilds the day wheel before it rebuilds the string.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;// 年
            int n_month = month.getCurrentItem() + 1;// 月
            initDay(n_year, n_month);
            // Each index is turned back into a value and zero-padded below 10. Month index 2
            // becomes "03", and day index 14 becomes "15".
            birthday = new StringBuilder().append((year.getCurrentItem() + 1950)).append("-")
                    .append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
                    .append("-")
                    .append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
        }
    };

    /**
     * Scrolling the day cannot change the month length, so only the string is rebuilt here.
     */
    OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            birthday = new StringBuilder().append((year.getCurrentItem() + 1950)).append("-")
                    .append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
                    .append("-")
                    .append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
        }
    };

    /**
     * Returns the number of days in a month. Any year divisible by 4 counts as a leap year, so
     * February gives 29 days then and 28 otherwise. Months 4, 6, 9 and 11 fall to the default of
     * 30.
     */
    private int getDay(int year, int month) {
        int day;
        boolean isLeapYear;
        switch (year % 4) {
        case 0:
            isLeapYear = true;
            break;
        default:
            isLeapYear = false;
            break;
        }
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            day = 31;
            break;
        case 2:
            day = isLeapYear ? 29 : 28;
            break;
        default:
            day = 30;
            break;
        }
        return day;
    }

    private void initDay(int year, int month) {
        // A new adapter replaces the old one on each call, with one entry per day of the given
        // month.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this.context, 1, this.getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("");
        numericWheelAdapter.setTextSize(16);
        day.setViewAdapter(numericWheelAdapter);
    }

    public interface OnDateListener {
        void onGet(String birthday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_wheel_date_done: {
            if (null != onDateListener) {

                Calendar c = Calendar.getInstance();
                int curYear = c.get(Calendar.YEAR);
                int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
                int curDay = c.get(Calendar.DATE);
                int oldYear = Integer.valueOf(birthday.substring(0, 4));
                int oldMonth = Integer.valueOf(birthday.substring(5, 7));
                int oldDay = Integer.valueOf(birthday.substring(8, 10));
                Log.i("==", "======++" + curYear + "-" + curMonth + "-" + curDay);
                Log.i("==", "======++" + oldYear + "-" + oldMonth + "-" + oldDay);
                // The date is refused when its year is later than this year, or it is in this year
                // with a later month, or it is in this month with a later day. For example, with
                // today being day 10, day 11 of this month is refused and day 10 is accepted.
                if (oldYear >= curYear && (oldYear != curYear || oldMonth >= curMonth)
                        && (oldYear != curYear || oldMonth != curMonth || oldDay > curDay)) {
                    ToastUtils.show(context, "不能选择今日之后的时间");
                } else {
                    onDateListener.onGet(birthday);
                }
            }
        }
        }
        // The dialog closes after any click, including a refused done, after the toast is shown.
        dismiss();
    }
}
