/*
 * Shows a centred dialog for picking a meal slot. It opens on today's date, posts the meal type,
 * date and chat id to the server, and turns the returned JSON array into ChatCanTime entries in
 * list. initData then shows one of three things: a "no menu configured" notice, a single fixed
 * time, or a horizontal row of times to tap. The row's tap handler writes the chosen time into the
 * time field. Picking another date through tv_date clears time and reloads, and tv_sure hands
 * dateTime and time to the OnSelectListener given to setListener.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.ChatCanTime;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.TimeUtil;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatCanBiaojiDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_date;
    private TextView tv_time_type;
    private RecyclerView recy_time;
    private TextView tv_time;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Holds the slots of the date last loaded. It is cleared and refilled in place and never
     * reassigned, so the adapter built around it on the first multi-slot load keeps being reused.
     */
    List<ChatCanTime> list = new ArrayList<>();
    private Context context;
    String type;
    /**
     * time is the slot to report and stays null until a single slot is loaded or the user taps
     * one; chatId goes unchanged into every request.
     */
    String time, chatId;
    /**
     * Date currently shown on tv_date, first formatted by TimeUtil.long2date and later replaced by
     * the string SelectBirthdayDialog returns; it is both sent to the server and reported on
     * confirm.
     */
    String dateTime;

    /**
     * type must be non-null, since initView calls equals on it, and the same string is sent as the
     * request's type parameter.
     */
    public ChatCanBiaojiDialog(Context context, String type, String chatId) {
        super(context, R.layout.dialog_chat_can_time, Gravity.CENTER, true, false);
        this.context = context;
        this.type = type;
        this.chatId = chatId;
        initView();
    }

    OnSelectListener selectListener;

    public interface OnSelectListener {
        void select(String date, String time);
    }

    public void setListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initView() {
        tv_date = getView(R.id.tv_date);
        tv_time_type = getView(R.id.tv_time_type);
        recy_time = getView(R.id.recy_time);
        tv_time = getView(R.id.tv_time);
        tv_cancel = getView(R.id.tv_cancel);
        tv_sure = getView(R.id.tv_sure);

        tv_date.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        dateTime = TimeUtil.long2date(System.currentTimeMillis());
        tv_date.setText(dateTime);
        // Maps type "1" to "4" onto a meal label; any other value leaves tv_time_type with its
        // layout text.
        if (type.equals("1")) {
            tv_time_type.setText("早餐");
        } else if (type.equals("2")) {
            tv_time_type.setText("午餐");
        } else if (type.equals("3")) {
            tv_time_type.setText("加餐");
        } else if (type.equals("4")) {
            tv_time_type.setText("晚餐");
        }

        // Horizontal so several slots sit in one scrolling row; the adapter is attached later, by
        // initData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recy_time.setLayoutManager(layoutManager);

        // The first load runs from the constructor, so slots for today are requested as soon as
        // the dialog is built.
        getBiaojiTime();
    }

    private void getBiaojiTime() {
        // Copied before the request so the success callback can compare the date it asked for with
        // dateTime, which a date pick may change while the request is in flight. E.g. ask for one
        // date, switch to another, then the first reply arrives: the strings differ and that reply
        // is ignored.
        final String requestedDate = dateTime;
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("dateTime", dateTime);
            params.put("chatId", chatId);
            AsynHttpRequest.httpPost(false, mContext, "https://apis.example/xwjk-doctor/api/v2/more/action/dining/table",
                    params, JSONArray.class,
                    new JsonHttpRepSuccessListener<JSONArray>() {
                        @Override
                        public void onRequestSuccess(JSONArray jsonArray, String msg) {
                            // The slots of a date the user has since changed away from are dropped.
                            if (!requestedDate.equals(dateTime)) {
                                return;
                            }
                            try {
                                // Old slots are dropped before the new ones are parsed, so a reply
                                // with an empty array ends in the empty-state branch of initData.
                                list.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each element is turned back into a string and mapped onto
                                    // ChatCanTime by Gson.
                                    ChatCanTime bean = new Gson().fromJson(jsonObject.toString(), ChatCanTime.class);
                                    list.add(bean);
                                }
                                initData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // A server-side failure shows its message but leaves the list as it was.
                            ToastUtils.show(mContext, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode,
                                            byte[] body, Map<String, String> headers) {
                            // Connection and HTTP errors only show a toast; list and the views
                            // keep the previous state.
                            ToastUtils.show(mContext, "网络开小差啦");
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Three layouts: no slots turns confirming off, one slot is shown as plain text and chosen
        // automatically, and two or more are listed for the user to tap.
        if (list.isEmpty()) {
            tv_time.setVisibility(View.VISIBLE);
            recy_time.setVisibility(View.GONE);
            tv_time.setTextColor(Color.parseColor("#E95656"));
            tv_time.setText("未配置餐单");
            tv_sure.setBackgroundResource(R.drawable.bg_cecece_4dp);
            // Turns confirming off with a grey background; the green branch below turns it back on
            // when a later load returns slots.
            tv_sure.setClickable(false);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_29bf91_4dp);
            tv_sure.setClickable(true);
            if (list.size() == 1) {
                tv_time.setVisibility(View.VISIBLE);
                recy_time.setVisibility(View.GONE);
                tv_time.setTextColor(Color.parseColor("#333333"));
                tv_time.setText(list.get(0).time);
                // With one slot there is nothing to choose, so it becomes the answer right away
                // and tv_sure passes without a tap.
                time = list.get(0).time;
            } else {
                tv_time.setVisibility(View.GONE);
                recy_time.setVisibility(View.VISIBLE);
                // The adapter is built only on the first load that returns several slots; later
                // such loads just redraw it over the refilled list.
                if (recy_time.getAdapter() == null) {
                    RecyclerAdapter<ChatCanTime> timeAdapter
                            = new RecyclerAdapter<ChatCanTime>(context, list, R.layout.item_chat_can_time) {
                        @Override
                        public void convert(RecycleHolder holder, ChatCanTime data, int position) {
                            if (data != null) {
                                TextView tv_time_item = holder.getView(R.id.tv_time_item);
                                tv_time_item.setText(data.time);
                                // The selected flag drives the item's selected state, which is how
                                // the tapped time is highlighted.
                                tv_time_item.setSelected(data.selected);
                            }
                        }
                    };
                    recy_time.setAdapter(timeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClickListener(View view, int position) {
                            // Keeps exactly one entry selected. E.g. tapping position 1 of three
                            // marks index 1, clears 0 and 2, and sets time to list.get(1).time.
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).selected = true;
                                    time = list.get(i).time;
                                } else {
                                    list.get(i).selected = false;
                                }
                            }
                            recy_time.getAdapter().notifyDataSetChanged();
                        }
                    }));
                } else {
                    recy_time.getAdapter().notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // Opens the date picker at the current date; its callback updates the label and
                // starts a fresh load.
                SelectBirthdayDialog dialog = new SelectBirthdayDialog(mContext, dateTime);
                dialog.setOnDateListener(new SelectBirthdayDialog.OnDateListener() {
                    @Override
                    public void onGet(String date) {
                        dateTime = date;
                        // A time picked for the earlier date does not carry over to this one.
                        time = null;
                        tv_date.setText(dateTime);
                        getBiaojiTime();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_cancel:
                // Cancel reports nothing to the listener.
                toggleDialog();
                break;
            case R.id.tv_sure:
                // time is cleared when a date is picked, so only a slot of the current date passes.
                if (TextUtils.isEmpty(dateTime) || TextUtils.isEmpty(time)) {
                    ToastUtils.show(mContext, "请先选择日期时间");
                    return;
                }
                // selectListener must have been set through setListener before the user confirms.
                selectListener.select(dateTime, time);
                toggleDialog();
                break;
        }
    }
}
