/*
 * Shows a dashboard screen: six counts from a server response and a line chart of daily totals.
 * onCreateView inflates the binding and configures the chart and axes through initChart. It
 * attaches a marker view, then initView wires the click handlers. On each resume and each filter
 * tap, getKanbanData posts the current role, screenType and cycle. A successful reply fills the
 * counts, refills the shared list and redraws the chart through showLineChart. The binding lives
 * from onCreateView to onDestroy, and the response callback checks it before touching views.
 */
package com.prisalio.yhd.kanban;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.bean.KanbanBean;
import com.prisalio.yhd.databinding.FragmentKanbanBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.TimeUtil;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KanbanFragment extends BaseFragment {
    /**
     * Set in onCreateView and nulled in onDestroy; anything that runs between those two can use it
     * without a check.
     */
    FragmentKanbanBinding binding;

    /**
     * These four fields are assigned in initChart; setMarkerView, showLineChart and the axis
     * tweaks in onCreateView read them, so initChart has to run first or they hit null.
     */
    private XAxis xAxis;                //X轴
    private YAxis leftYAxis;            //左侧Y轴
    private YAxis rightYaxis;           //右侧Y轴
    private Legend legend;              //图例
    private LineChart lineChart;

    /**
     * Sent unchanged in the request: 1 after a tvTime7 tap, 2 after a tvTime30 tap, and 1 before
     * either is tapped.
     */
    private int screenType = 1;
    /**
     * Sent as a string: "" from tv1, "0" from tv2, "1" from tv3 and "2" from tv4.
     */
    private String cycle = "";

    /**
     * Cleared and refilled in place on each response rather than reassigned. This way the object
     * handed to the marker view in setMarkerView stays the one that holds the latest data.
     */
    List<KanbanBean.StatisticsVos> list = new ArrayList<>();
    /**
     * Largest total in the last drawn data. It is reset to 0 at the start of each showLineChart,
     * so an empty list or all totals at or below zero leave it 0.
     */
    int big = 0;


    /**
     * Sets the chart options that don't depend on data. Drag is off but touch is on, so points can
     * be selected without panning. Some choices here, such as the border, are overridden
     * afterwards in onCreateView.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        //显示边界
        lineChart.setDrawBorders(true);
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(true);

        lineChart.animateY(2500);
        lineChart.animateX(1500);

        //XAxis (就是X轴)
        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();


        rightYaxis = lineChart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A minimum of 0 with a granularity of 1 keeps x labels on the whole entry indices 0, 1,
        // 2, …, which the formatter in showLineChart turns back into list positions.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        // Neither Y axis goes below zero; the right one is disabled later in onCreateView.
        leftYAxis.setAxisMinimum(0f);

        rightYaxis.setAxisMinimum(0f);

        //获取 lineChart的 图例
        legend = lineChart.getLegend();
        // Places the legend below the plot, left-aligned and outside the drawing area, so it never
        // covers the line.
        legend.setForm(Legend.LegendForm.LINE);      //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }


    /**
     * Applies one shared style to a data set: a 1-pixel line, 3-pixel circles with a hole, no fill
     * and no per-point numbers.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        //设置曲线值的圆点是实心还是空心
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(10f);
        //设置折线图填充
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        //设置曲线展示为圆滑曲线（mode 参数不生效）
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
    }

    /**
     * Turns each list item into an entry at x = i, y = total while tracking the peak in big. It
     * replaces the chart data with that single line, sizes the left axis from big, installs both
     * label formatters and redraws. With an empty list there are no entries, big stays 0 and the
     * left axis spans 0..1 with two labels.
     */
    public void showLineChart(final List<KanbanBean.StatisticsVos> dataList, String name, int color) {
        big = 0;

        List<Entry> lists = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            KanbanBean.StatisticsVos indexBean = dataList.get(i);
            // x is the position in the list, not a date; dates only appear through the x-axis
            // formatter below.
            lists.add(new Entry(i, indexBean.total));
            if (indexBean.total > big) {
                big = indexBean.total;
            }
        }
        // 每一个LineDataSet代表一条线
        LineDataSet lineDataSet = new LineDataSet(lists, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR);

        // setData replaces whatever the chart held, so each response shows exactly one line.
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        // Makes the left axis show exactly one label per integer from 0 to big+1. For example,
        // with a peak total of 3 this gives 5 labels (0,1,2,3,4) over the range 0..4, so every
        // tick is a whole number. The chart takes at most 25 labels, so above that the labels are
        // not forced and the chart puts them on whole steps itself.
        lineChart.getAxisLeft().setLabelCount(big+2, big+2 <= 25);
        lineChart.getAxisLeft().setAxisMinValue(0);
        lineChart.getAxisLeft().setAxisMaxValue(big+1);
        //X轴显示日期
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The x value is cast back to an index into dataList, so labels only line up while
                // entries use x = 0, 1, 2, ... as built above. The formatter keeps the list passed
                // in, which here is the shared field that is cleared and refilled on every
                // response. With one day or none the axis is widened past the entries, and those
                // positions get no label.
                int index = (int) value;
                return index >= 0 && index < dataList.size() ? TimeUtil.formatChartTime(dataList.get(index).dateStr) : "";
            }
        });
        // Truncates toward zero, so a label that falls between whole numbers when labels aren't
        // forced, for example 12.5, reads "12".
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
        // Six is only a target when not forced, so a 30-day range gets a handful of date labels
        // instead of one per day.
        xAxis.setLabelCount(6,false);

        // Redraws with the new data and formatters.
        lineChart.invalidate();
    }

    /**
     * The formatters passed here are the ones the axes hold when this runs. In onCreateView that
     * is before showLineChart has installed its own.
     */
    public void setMarkerView(LineChart lineChart) {
        LineChartMarkView mv = new LineChartMarkView(mActivity, xAxis.getValueFormatter(), leftYAxis.getValueFormatter(),list);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }


    /**
     * Builds entries from each bean's rate parsed as a float and appends them as another data set
     * to the chart's current data. The chart must already hold data, and every rate must parse as
     * a number, or this throws.
     */
    private void addLine(List<CompositeIndexBean> indexBeanList, String name, int color) {

        List<Entry> lists = new ArrayList<>();
        for (int i = 0; i < indexBeanList.size(); i++) {
            CompositeIndexBean indexBean = indexBeanList.get(i);

            lists.add(new Entry(i, Float.parseFloat(indexBean.getRate())));
        }
        // 每一个LineDataSet代表一条线
        LineDataSet lineDataSet = new LineDataSet(lists, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR);
        // Appends rather than replaces, so the new line is drawn next to the one set by
        // showLineChart.
        binding.chart.getLineData().addDataSet(lineDataSet);
        binding.chart.invalidate();
    }


    /**
     * The order matters: initChart fills the axis fields that the following settings and
     * setMarkerView use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentKanbanBinding.inflate(inflater, container, false);
        setStatusBarHeight(binding.viewTitle.viewTitle);
        binding.viewTitle.tvViewTitle.setText("看板");
        binding.viewTitle.tvViewTitleBack.setVisibility(View.GONE);
        lineChart = binding.chart;
        initChart(lineChart);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        lineChart.setBackgroundColor(Color.WHITE);
        // Overrides the border turned on in initChart, so the chart ends up without one.
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);
        // With scaling off here and dragging off in initChart, the view stays fixed; touches only
        // select points.
        lineChart.setScaleEnabled(false);
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0);
        // Only the left axis shows labels and grid lines.
        rightYaxis.setEnabled(false);
        setMarkerView(lineChart);

        initView();
        return binding.getRoot();
    }
    /**
     * Shows llTop only when the stored role equals "5"; any other value hides it. It then wires
     * the link entries and the two groups of filter tabs.
     */
    private void initView() {
        if (preferences.getRole().equals("5")) {
            binding.llTop.setVisibility(View.VISIBLE);
        } else {
            binding.llTop.setVisibility(View.GONE);
        }
        // Each entry opens an in-app web page with the user id as a query parameter; the last
        // three share one page and differ only by current = 1, 2 or 0.
        binding.llDdpg.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "订单评估", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/orderAssess/index?userid=" + preferences.getUserId());
        });
        binding.llSpgl.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "审批管理", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/approval/index?userid=" + preferences.getUserId());
        });
        binding.llRwgl.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "任务管理", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/task/index?userid=" + preferences.getUserId());
        });
        binding.llDfxpg.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "患者情况", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/patient/index?userid=" + preferences.getUserId() + "&current=" + 1);
        });
        binding.llDspdz.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "患者情况", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/patient/index?userid=" + preferences.getUserId() + "&current=" + 2);
        });
        binding.llHzqk.setOnClickListener(view -> {
            WebviewActivity.startActivity(mActivity, "患者情况", "https://api.clinic.example/doctorH5/index.html#/pages/Kanban/patient/index?userid=" + preferences.getUserId() + "&current=" + 0);
        });
        // The two time tabs form a toggle: the tapped one gets the filled background and white
        // text, the other loses its background, and the data is fetched again.
        binding.tvTime7.setOnClickListener(view -> {
            screenType = 1;
            binding.tvTime7.setBackgroundResource(R.drawable.bg_29bf91_20dp);
            binding.tvTime7.setTextColor(Color.parseColor("#ffffff"));
            binding.tvTime30.setBackgroundResource(0);
            binding.tvTime30.setTextColor(Color.parseColor("#29bf91"));
            getKanbanData();
        });
        binding.tvTime30.setOnClickListener(view -> {
            screenType = 2;
            binding.tvTime30.setBackgroundResource(R.drawable.bg_29bf91_20dp);
            binding.tvTime30.setTextColor(Color.parseColor("#ffffff"));
            binding.tvTime7.setBackgroundResource(0);
            binding.tvTime7.setTextColor(Color.parseColor("#29bf91"));
            getKanbanData();
        });
        // The four cycle tabs mark the chosen one with a bottom drawable, clear the other three,
        // store its cycle value and refetch.
        binding.tv1.setOnClickListener(view -> {
            binding.tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_2accbf_20dp_30x4);
            binding.tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            cycle = "";
            getKanbanData();
        });
        binding.tv2.setOnClickListener(view -> {
            binding.tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_2accbf_20dp_30x4);
            binding.tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            cycle = "0";
            getKanbanData();
        });
        binding.tv3.setOnClickListener(view -> {
            binding.tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_2accbf_20dp_30x4);
            binding.tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            cycle = "1";
            getKanbanData();
        });
        binding.tv4.setOnClickListener(view -> {
            binding.tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_2accbf_20dp_30x4);
            binding.tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            binding.tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            cycle = "2";
            getKanbanData();
        });
    }
    /**
     * Refetches on each resume, including after coming back from one of the web pages opened
     * above, so the counts and chart reflect the current filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        getKanbanData();
    }
    /**
     * Builds a JSON body from the role and the two filter fields and posts it. A reply that parses
     * as KanbanBean goes to the success listener, a server-side failure to onRequestFail and a
     * transport error to onError. An exception while building or sending is printed and leaves the
     * screen unchanged.
     */
    private void getKanbanData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role", preferences.getRole());
            jsonObject.put("screenType", screenType);
            jsonObject.put("cycle", cycle);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/xwjk-doctor/api/v2/board/home/detail", jsonObject, KanbanBean.class, new JsonHttpRepSuccessListener<KanbanBean>() {
                @Override
                public void onRequestSuccess(KanbanBean response, String msg) {
                    if (binding == null) {
                        return;
                    }
                    // Appending "" makes a string; passing the number itself to setText would be
                    // taken as a string resource id.
                    binding.tvDdpg.setText(response.orderAssessNum + "");
                    binding.tvSpgl.setText(response.approveNum + "");
                    binding.tvRwgl.setText(response.riskNum + "");
                    binding.tvDfxpg.setText(response.riskAssessNum + "");
                    binding.tvDspdz.setText(response.recipeNum + "");
                    binding.tvHzqk.setText(response.patientNum + "");

                    // Refilling the shared list before drawing keeps the x-axis labels and the
                    // marker view's list in step with the new entries.
                    list.clear();
                    list.addAll(response.statisticsVos);
                    showLineChart(list, "", Color.parseColor("#ffcf70"));
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    // Transport-level errors show one fixed message; server-reported failures show
                    // the server's msg instead.
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            // Only logged; the user sees no message for this path.
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released when the fragment is destroyed; callbacks that arrive afterwards
        // find it null and leave the screen alone.
        binding = null;
    }
    /**
     * Holder for one point of an extra line, with the rate and trade date kept as strings. It is
     * an inner class, so each instance needs an enclosing KanbanFragment.
     */
    public class CompositeIndexBean {

        /**
         * Kept as text and converted with Float.parseFloat when addLine builds entries.
         */
        private String rate;
        private String tradeDate;

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

    }
}
