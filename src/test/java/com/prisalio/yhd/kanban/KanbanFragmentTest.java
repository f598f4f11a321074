/*
 * Hosts KanbanFragment in a bare BaseActivity, logged in as a user whose role is stored in
 * MyPreferences, and checks the board against the backend's data. open() sets the host, the
 * fragment and the binding, then waits for the first chart data. reload() clicks a control and
 * waits until the chart holds a new LineData object, so every change of period or tab is seen as a
 * fresh load. totals() and sum() read the first data set's y values back as whole numbers. The
 * tests cover the counters, the 7- and 30-day periods, the metric tabs, the role "5" top row, the
 * x-axis labels and the tap marker. They also cover a fragment removed before its answer and the
 * shortcut pages.
 */
package com.prisalio.yhd.kanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.KanbanBean;
import com.prisalio.yhd.databinding.FragmentKanbanBinding;
import com.prisalio.yhd.utils.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class KanbanFragmentTest extends Harness {
    /**
     * Held as a controller so a test can pause and resume the host, which makes the board load
     * again.
     */
    private ActivityController<BaseActivity> host;
    private KanbanFragment fragment;
    private FragmentKanbanBinding b;
    private int answers;

    /** The tab in a plain page of the app, logged in as the user with the given role; waits for the board. */
    private void open(String userId, String role) {
        loginAs(userId);
        // The role is written after loginAs and decides what the board shows: with role "5" the
        // llTop row is visible.
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setRole(role);
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        fragment = new KanbanFragment();
        // commitNow creates the fragment's view at once, so binding is ready on the next line.
        // android.R.id.content is the activity's root view, so the host needs no container of its
        // own.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        b = fragment.binding;
        // getLineData stays null until the first answer has been drawn into the chart.
        waitFor(() -> b.chart.getLineData() != null);
    }

    /** The chart's daily totals, oldest first. */
    private List<Integer> totals() {
        List<Integer> totals = new ArrayList<>();
        for (Entry e : b.chart.getLineData().getDataSets().get(0).getEntries()) {
            // The totals are counts, so casting the float y back to int loses nothing.
            totals.add((int) e.getY());
        }
        return totals;
    }

    private int sum() {
        return totals().stream().mapToInt(Integer::intValue).sum();
    }

    /** Clicks a switch or tab and waits for the reloaded chart. */
    private void reload(View control) {
        // The check is by identity: a new LineData object marks a new load, even when its totals
        // equal the old ones.
        Object before = b.chart.getLineData();
        control.performClick();
        waitFor(() -> b.chart.getLineData() != before);
    }

    private void assertPage(View shortcut, String title, String url) {
        shortcut.performClick();
        Intent page = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, reach the chart as a tap that
        // highlights the nearest value.
        b.chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        b.chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void doctorSeesCountersAndTheLastSevenDaysWithDatesAndMarker() {
        open("1001", "3");
        assertEquals("看板", b.viewTitle.tvViewTitle.getText().toString());
        assertEquals(View.GONE, b.llTop.getVisibility());
        // The doctor's 12 patients: 2 wait for a risk assessment, 1 for a custom plan.
        assertEquals("12", b.tvHzqk.getText().toString());
        assertEquals("2", b.tvDfxpg.getText().toString());
        assertEquals("1", b.tvDspdz.getText().toString());

        // Records of his patients made 6..0 days ago; the x labels are the days as MM-dd.
        List<Integer> expected = List.of(2, 1, 0, 1, 3, 2, 1);
        assertEquals(expected, totals());
        DateTimeFormatter mmdd = DateTimeFormatter.ofPattern("MM-dd");
        for (int i = 0; i < 7; i++) {
            // Label i is for the day 6 - i days ago, so i = 0 is six days back and i = 6 is today.
            assertEquals(LocalDate.now().minusDays(6 - i).format(mmdd), b.chart.getXAxis().getValueFormatter().getAxisLabel(i, b.chart.getXAxis()));
        }

        // Tapping the chart's right end shows today's date and total in the marker.
        b.chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The chart has to be measured, laid out and drawn once at 700 by 500 pixels before it can
        // map a tap to a point.
        b.chart.layout(0, 0, 700, 500);
        Bitmap bitmap = Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888);
        b.chart.draw(new Canvas(bitmap));
        // The tap lands 16 dp left of x = 690, near the right edge where today's point lies. The
        // marker appears on the draw that follows.
        tap(690 - 16 * b.chart.getResources().getDisplayMetrics().density, 250);
        b.chart.draw(new Canvas(bitmap));
        // The marker is read from the chart's private field named marker.
        MarkerView marker = ReflectionHelpers.getField(b.chart, "marker");
        assertNotNull(marker);
        assertEquals(LocalDate.now().toString(), ((TextView) marker.findViewById(R.id.tv_date)).getText().toString());
        // 1 is the last value in the expected week, which is today's total.
        assertEquals("总数：1", ((TextView) marker.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void periodSwitchAndMetricTabsReload() {
        open("1001", "3");
        reload(b.tvTime30);
        assertEquals(30, totals().size());
        // Thirty days hold 15 records; the last seven of those days hold the 10 seen in the week
        // view.
        assertEquals(15, sum());
        // The active period button gets white text, and the other one the green #29bf91.
        assertEquals(Color.WHITE, b.tvTime30.getCurrentTextColor());
        assertEquals(Color.parseColor("#29bf91"), b.tvTime7.getCurrentTextColor());

        // The tabs count one kind of record each: 完成, 反弹, 达标, then all again.
        TextView[] tabs = {b.tv2, b.tv3, b.tv4, b.tv1};
        // 5 + 3 + 7 = 15, so the three kinds together make up the all-records total.
        int[] sums = {5, 3, 7, 15};
        for (int i = 0; i < tabs.length; i++) {
            reload(tabs[i]);
            assertEquals(30, totals().size());
            assertEquals(tabs[i].getText().toString(), sums[i], sum());
            // Index 3 of the relative compound drawables is the bottom one, which marks the active
            // tab. The next tab in the cycle must have none.
            assertNotNull(tabs[i].getCompoundDrawablesRelative()[3]);
            assertEquals(null, tabs[(i + 1) % 4].getCompoundDrawablesRelative()[3]);
        }

        reload(b.tvTime7);
        assertEquals(7, totals().size());
        assertEquals(10, sum());
        assertEquals(Color.WHITE, b.tvTime7.getCurrentTextColor());
    }

    @Test
    public void roleFiveSeesTheTopRowOverAllPatients() {
        open("1001", "5");
        assertEquals(View.VISIBLE, b.llTop.getVisibility());
        // Open tasks over every patient: 2 orders to assess, 3 approvals, 1 risk task.
        assertEquals("2", b.tvDdpg.getText().toString());
        assertEquals("3", b.tvSpgl.getText().toString());
        assertEquals("1", b.tvRwgl.getText().toString());
        assertEquals("15", b.tvHzqk.getText().toString());
        // With role 5 the week covers every patient, which comes to 12 records.
        assertEquals(12, sum());

        // Without any records the chart shows the week at zero.
        backend.list("boardRecords").asList().clear();
        // Pausing and resuming makes the fragment load again, and this time the answer holds no
        // records.
        host.pause().resume();
        waitFor(() -> sum() == 0);
        // Even with no records the chart keeps seven points, all of them zero.
        assertEquals(7, totals().size());
    }

    @Test
    public void boardAnswerAfterTheTabIsGoneLeavesItAlone() {
        loginAs("1001");
        answerAfter(() -> {
            host = Robolectric.buildActivity(BaseActivity.class).setup();
            fragment = new KanbanFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // The fragment is added and removed with commitNow before board/home/detail is
            // answered, so that answer arrives for a fragment that has no view.
            host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }, "board/home/detail");
        assertFalse(host.get().isDestroyed());
    }

    @Test
    public void oneDayOfTotalsLabelsOnlyThatDay() {
        open("1001", "3");
        // StatisticsVos is an inner class, so it has to be created through a KanbanBean instance.
        KanbanBean.StatisticsVos day = new KanbanBean().new StatisticsVos();
        day.dateStr = "2024-06-03";
        day.total = 2;
        // showLineChart is fed a single day directly, with an empty label and yellow, and no
        // request is made.
        fragment.showLineChart(List.of(day), "", Color.YELLOW);
        // One x value: the chart widens the x axis around it (MPAndroidChart to -1..1) and asks for
        // the labels there.
        XAxis x = b.chart.getXAxis();
        assertEquals("06-03", x.getValueFormatter().getAxisLabel(0, x));
        // Any x other than the one data index gets an empty label.
        assertEquals("", x.getValueFormatter().getAxisLabel(1, x));
        assertEquals("", x.getValueFormatter().getAxisLabel(-1, x));
    }

    @Test
    public void shortcutsOpenTheirPages() {
        open("1001", "5");
        String base = "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/";
        LinearLayout[] shortcuts = {b.llDdpg, b.llSpgl, b.llRwgl, b.llDfxpg, b.llDspdz, b.llHzqk};
        // The three patient shortcuts share one title and one page. Only current differs between
        // them: 1, 2 and 0.
        String[] titles = {"订单评估", "审批管理", "任务管理", "患者情况", "患者情况", "患者情况"};
        String[] pages = {"orderAssess/index?userid=1001", "approval/index?userid=1001", "task/index?userid=1001",
                "patient/index?userid=1001&current=1", "patient/index?userid=1001&current=2", "patient/index?userid=1001&current=0"};
        for (int i = 0; i < shortcuts.length; i++) {
            assertPage(shortcuts[i], titles[i], base + pages[i]);
        }
    }
}
