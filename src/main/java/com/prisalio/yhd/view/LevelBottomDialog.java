/*
 * A bottom dialog that loads professional-level labels from the server and lets the user pick one.
 * Building it binds the views and fires the request straight away; a successful response is parsed
 * with Gson into the shared list, after which initRecy chooses between the empty text and the list
 * and attaches or refreshes the adapter. A tapped row passes its label to the select listener and
 * then calls toggleDialog. Unlike the department dialog, a parse failure here is only logged.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.HospitalBean;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelBottomDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_close;
    private RecyclerView recy;
    private TextView tv_null;
    /**
     * Written only by the success callback and read by the adapter that initRecy attaches.
     */
    List<HospitalBean.Hospital> list = new ArrayList<>();
    private Context context;

    public LevelBottomDialog(Context context) {
        super(context, R.layout.dialog_select_level, Gravity.BOTTOM, true, true);
        this.context = context;
        initView();
    }

    /**
     * Needs to be set before any row is tapped, since the row click calls it directly.
     */
    OnSelectListener selectListener;

    public void setListener(OnSelectListener  selectListener) {
        this.selectListener = selectListener;
    }

    private void initView() {
        iv_close = getView(R.id.iv_close);
        recy = getView(R.id.recy);
        tv_null = getView(R.id.tv_null);
        iv_close.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recy.setLayoutManager(layoutManager);
        // Called after the layout manager and view fields are ready, because its callbacks update
        // recy and tv_null.
        getData();
    }

    private void getData() {
        try {
            JSONObject params = new JSONObject();
            // Same endpoint and request shape as the department dialog; only this dictType
            // differs.
            params.put("dictType", "pub_doctor_professional");
            AsynHttpRequest.httpPost(false, context,
                "https://api.example/xwjk-doctor/api/v2/doctor/data",
                params, JSONArray.class, new JsonHttpRepSuccessListener<JSONArray>() {

                    @Override
                    public void onRequestSuccess(JSONArray repInfo, String msg) {
                        try {
                            // Starts each response from an empty list so entries are not
                            // duplicated.
                            list.clear();
                            for (int i = 0; i < repInfo.length(); i++) {
                                JSONObject object = repInfo.getJSONObject(i);
                                HospitalBean.Hospital bean = new Gson().fromJson(object.toString(), HospitalBean.Hospital.class);
                                list.add(bean);
                            }
                            // Skipped when any element fails to parse.
                            initRecy();
                        } catch (Exception e) {
                            // The list may keep the entries parsed before the bad one, and no
                            // toast or view update follows.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRequestFail(String code, String msg) {
                        // Displays the message from the failure callback unchanged.
                        ToastUtils.show(context, msg);
                    }
                }, new JsonHttpRepFailListener() {
                    @Override
                    public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                        // Any connection or HTTP error gets the same generic toast.
                        ToastUtils.show(context, "网络开小差啦");
                    }
                });
        } catch (Exception e) {
            // Covers the checked JSONException from params.put and any synchronous failure of the
            // request call.
            e.printStackTrace();
        }
    }

    private void initRecy() {
        // Zero entries show only tv_null; one or more show only the list.
        if (list.size() == 0) {
            tv_null.setVisibility(View.VISIBLE);
            recy.setVisibility(View.GONE);
        } else {
            tv_null.setVisibility(View.GONE);
            recy.setVisibility(View.VISIBLE);
        }
        // First call attaches the adapter; any later call only notifies it.
        if (recy.getAdapter() == null) {
            recy.setAdapter(new RecyclerAdapter<HospitalBean.Hospital>(context, list, R.layout.item_text) {
                @Override
                public void convert(RecycleHolder holder, HospitalBean.Hospital data, int position) {
                    if (data != null) {
                        TextView tv_text = holder.getView(R.id.tv_text);
                        tv_text.setText(data.label);
                        tv_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands over the label text of the tapped row, not the bean.
                                selectListener.select(data.label);
                                toggleDialog();
                            }
                        });
                    }
                }
            });
        } else {
            recy.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Receives the chosen professional-level label.
     */
    public interface OnSelectListener{
        /**
         * Called once per row tap, before toggleDialog.
         */
        void select(String level);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view that routes clicks here.
        switch (v.getId()) {
            case R.id.iv_close:
                toggleDialog();
                break;
        }
    }
}
