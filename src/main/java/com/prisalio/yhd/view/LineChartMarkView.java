/*
 * Chart marker for a tapped point: refreshContent turns the entry's x into an index in the shared
 * list, fills the date and total views, then hands over to MarkerView.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.KanbanBean;

import java.util.List;

/**
 * 折线图点击提示：显示所点数据点的日期和总数。数据从传入的列表按 x（列表下标）读取，
 * 列表由调用方原地刷新，这里始终读到最新数据；传入的坐标轴格式化器不使用。
 */
public class LineChartMarkView extends MarkerView {
    private final TextView tvDate;
    private final TextView tvNum;
    private final List<KanbanBean.StatisticsVos> list;

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, ValueFormatter yAxisValueFormatter, List<KanbanBean.StatisticsVos> list) {
        super(context, R.layout.layout_line_markview);
        // Kept by reference, so entries the caller replaces in place show up on the next tap
        // without rebuilding the marker.
        this.list = list;
        tvDate = findViewById(R.id.tv_date);
        tvNum = findViewById(R.id.tv_num);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 数据点的 x 就是它在列表中的下标
        KanbanBean.StatisticsVos vos = list.get((int) e.getX());
        tvDate.setText(vos.dateStr);
        tvNum.setText("总数：" + vos.total);
        // Called after the texts are set, so the base class sizes the marker to the new content.
        super.refreshContent(e, highlight);
    }
}
