/*
 * Shows a centred dialog with an image loaded by Glide, a date field and a fixed catalogue of
 * check types. It reports the picked date and the picked item's classify code to an
 * OnSelectListener. initView builds five titled groups of ChatQita.Content entries in list, and
 * initData binds them as a vertical list whose rows each hold a wrapping Flexbox grid of items. A
 * tap anywhere marks that one item selected across every group and stores its classify. tv_sure
 * passes only when a date is set and classify is above zero.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.ChatQita;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.TimeUtil;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatQitaDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_pic;
    private RecyclerView recy_qita;
    private TextView tv_date;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Groups in display order. The outer row position and the inner item position together index
     * one Content, which is how a tap is matched back to its entry.
     */
    List<ChatQita> list = new ArrayList<>();
    private Context context;
    String img;
    String dateTime;
    /**
     * Starts at 0, below every code in the built catalogue, so confirming before any tap is
     * rejected; a date change does not reset it.
     */
    int classify;

    public ChatQitaDialog(Context context, String img) {
        super(context, R.layout.dialog_chat_qita, Gravity.CENTER, true, false);
        this.context = context;
        this.img = img;
        initView();
    }

    OnSelectListener selectListener;

    public interface OnSelectListener {
        void select(String date, int classify);
    }

    public void setListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initView() {
        iv_pic = getView(R.id.iv_pic);
        recy_qita = getView(R.id.recy_qita);
        tv_date = getView(R.id.tv_date);
        tv_cancel = getView(R.id.tv_cancel);
        tv_sure = getView(R.id.tv_sure);

        tv_date.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        dateTime = TimeUtil.long2date(System.currentTimeMillis());
        tv_date.setText(dateTime);
        // A failed load shows R.mipmap.ic_img_default in place of the image.
        Glide.with(context).load(img).apply(new RequestOptions().error(R.mipmap.ic_img_default)).into(iv_pic);

        // The catalogue is fixed here rather than loaded. Each Content pairs a label with the
        // classify code reported on confirm, and Content is an inner class, so each one is created
        // through its group instance.
        ChatQita chatQita1 = new ChatQita();
        chatQita1.title = "一般检查";
        chatQita1.list.add(chatQita1.new Content("腹围", 29));
        chatQita1.list.add(chatQita1.new Content("人体成分分析", 1));
        list.add(chatQita1);

        ChatQita chatQita2 = new ChatQita();
        chatQita2.title = "心电图";
        chatQita2.list.add(chatQita2.new Content("心电图", 2));
        list.add(chatQita2);

        ChatQita chatQita3 = new ChatQita();
        chatQita3.title = "超声检查";
        chatQita3.list.add(chatQita3.new Content("超声检查", 3));
        list.add(chatQita3);

        ChatQita chatQita4 = new ChatQita();
        chatQita4.title = "抽血";
        chatQita4.list.add(chatQita4.new Content("肝功", 4));
        chatQita4.list.add(chatQita4.new Content("肾功", 5));
        chatQita4.list.add(chatQita4.new Content("甲状腺功能", 6));
        chatQita4.list.add(chatQita4.new Content("血脂", 7));
        chatQita4.list.add(chatQita4.new Content("糖化血红蛋白", 8));
        chatQita4.list.add(chatQita4.new Content("抗核抗体", 9));
        chatQita4.list.add(chatQita4.new Content("空腹胰岛素", 10));
        chatQita4.list.add(chatQita4.new Content("C肽", 12));
        chatQita4.list.add(chatQita4.new Content("乙肝六项", 13));
        chatQita4.list.add(chatQita4.new Content("丙肝抗体", 14));
        chatQita4.list.add(chatQita4.new Content("性激素（多囊）", 15));
        list.add(chatQita4);

        ChatQita chatQita5 = new ChatQita();
        chatQita5.title = "其他";
        chatQita5.list.add(chatQita5.new Content("无创肝脏瞬时弹性检测", 17));
        list.add(chatQita5);

        // Vertical list of groups; each group's own grid is set up per row in initData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recy_qita.setLayoutManager(layoutManager);

        // Runs after list is complete, so the adapter starts with all five groups.
        initData();
    }

    private void initData() {
        RecyclerAdapter<ChatQita> adapter
                = new RecyclerAdapter<ChatQita>(context, list, R.layout.item_chat_qita) {
            @Override
            public void convert(RecycleHolder holder, ChatQita data, int position) {
                if (data != null) {
                    TextView tv_title_item = holder.getView(R.id.tv_title_item);
                    tv_title_item.setText(data.title);

                    RecyclerView recy_qita_item = holder.getView(R.id.recy_qita_item);
                    // A new grid layout and inner adapter are built each time a row is bound.
                    // Vertical scrolling is turned off here, so the grid does not scroll on its
                    // own and scrolling is left to the outer list.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    recy_qita_item.setLayoutManager(layoutManager);

                    RecyclerAdapter<ChatQita.Content> adapter
                            = new RecyclerAdapter<ChatQita.Content>(context, data.list, R.layout.item_chat_qita_item) {
                        @Override
                        public void convert(RecycleHolder holder, ChatQita.Content content, int positionItem) {
                            if (content != null) {
                                TextView tv_content = holder.getView(R.id.tv_content);
                                tv_content.setText(content.text);
                                tv_content.setSelected(content.selected);
                                tv_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // single selection across all groups
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < list.get(i).list.size(); j++) {
                                                // position is the outer row being bound and
                                                // positionItem the tapped item in it, so only that
                                                // pair is marked. E.g. tapping the second item of
                                                // the fourth group gives i = 3 and j = 1, selects
                                                // that entry, clears all others and sets classify to
                                                // 5.
                                                if (position == i && positionItem == j) {
                                                    Log.e("====","===="+"++"+i+"+"+j);
                                                    list.get(i).list.get(j).selected = true;
                                                    // data is the group of the tapped row, so
                                                    // data.list.get(j) is the same entry as
                                                    // list.get(i).list.get(j) at this point.
                                                    classify = data.list.get(j).classify;
                                                } else {
                                                    Log.e("====","===="+"--"+"++"+i+"+"+j);
                                                    list.get(i).list.get(j).selected = false;
                                                }
                                            }
                                        }
                                        // Redraws the whole outer list so every group rebinds its
                                        // grid, which removes the highlight from items cleared in
                                        // other groups too.
                                        recy_qita.getAdapter().notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    };
                    recy_qita_item.setAdapter(adapter);
                }
            }
        };
        recy_qita.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                SelectBirthdayDialog dialog = new SelectBirthdayDialog(mContext, dateTime);
                dialog.setOnDateListener(new SelectBirthdayDialog.OnDateListener() {
                    @Override
                    public void onGet(String date) {
                        // Only the label changes; the catalogue and the chosen classify stay as
                        // they were.
                        dateTime = date;
                        tv_date.setText(dateTime);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_cancel:
                toggleDialog();
                break;
            case R.id.tv_sure:
                // Both parts must be present; an empty date or no picked item shows a toast and
                // keeps the dialog open.
                if (TextUtils.isEmpty(dateTime) || classify <= 0) {
                    ToastUtils.show(mContext, "请先选择日期及标记类型");
                    return;
                }
                // selectListener must have been set through setListener before confirming.
                selectListener.select(dateTime, classify);
                toggleDialog();
                break;
        }
    }
}
