/*
 * A bottom dialog that loads department labels from the server and lets the user pick one. The
 * constructor binds the views and posts the request at once, so loading starts when the dialog is
 * built, not when it is shown. On success each element of the returned array is turned by Gson
 * into a HospitalBean.Hospital in the shared list, and initRecy switches between the empty text
 * and the list and attaches the adapter. Tapping a row hands its label to the select listener and
 * calls toggleDialog.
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

public class DeptBottomDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_close;
    private RecyclerView recy;
    private TextView tv_null;
    /**
     * Filled only by the success callback; it is cleared at the start of each parse and again when
     * parsing fails.
     */
    List<HospitalBean.Hospital> list = new ArrayList<>();
    private Context context;

    public DeptBottomDialog(Context context) {
        super(context, R.layout.dialog_select_dept, Gravity.BOTTOM, true, true);
        this.context = context;
        initView();
    }

    /**
     * Must be set before the user taps a row, because the row click calls it without a null check.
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
        // Runs last because the callbacks use recy and tv_null, which must already be bound and
        // have a layout manager.
        getData();
    }

    private void getData() {
        try {
            JSONObject params = new JSONObject();
            // The only request parameter; LevelBottomDialog posts the same request to the same
            // endpoint with a different dictType.
            params.put("dictType", "pub_doctor_department");
            AsynHttpRequest.httpPost(false, context,
                "https://api.example/xwjk-doctor/api/v2/doctor/data",
                params, JSONArray.class, new JsonHttpRepSuccessListener<JSONArray>() {

                    @Override
                    public void onRequestSuccess(JSONArray repInfo, String msg) {
                        try {
                            // Clearing first stops a repeated response from appending duplicates
                            // to entries already present.
                            list.clear();
                            for (int i = 0; i < repInfo.length(); i++) {
                                JSONObject object = repInfo.getJSONObject(i);
                                HospitalBean.Hospital bean = new Gson().fromJson(object.toString(), HospitalBean.Hospital.class);
                                list.add(bean);
                            }
                            // Reached only when every element parsed; an exception on any element
                            // skips this and goes to the catch.
                            initRecy();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Entries parsed before the failure are dropped, but initRecy is not
                            // called, so the views keep their previous state.
                            list.clear();
                            ToastUtils.show(context, "网络开小差啦");
                        }

                    }

                    @Override
                    public void onRequestFail(String code, String msg) {
                        // Shows the failure message handed over by the request helper as it is.
                        ToastUtils.show(context, msg);
                    }
                }, new JsonHttpRepFailListener() {
                    @Override
                    public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                        // Connection and HTTP errors share one generic toast; the status code,
                        // body and headers are not used.
                        ToastUtils.show(context, "网络开小差啦");
                    }
                });
        } catch (Exception e) {
            // Catches the JSONException that params.put declares and anything the request call
            // throws synchronously.
            e.printStackTrace();
        }
    }

    private void initRecy() {
        // For example, an empty array shows tv_null and hides the list, while three entries hide
        // tv_null and show three rows.
        if (list.size() == 0) {
            tv_null.setVisibility(View.VISIBLE);
            recy.setVisibility(View.GONE);
        } else {
            tv_null.setVisibility(View.GONE);
            recy.setVisibility(View.VISIBLE);
        }
        // The adapter is created only on the first call; later calls ask the existing one to
        // rebind.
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
                                // The caller receives only the label text, not the whole bean.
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

    public interface OnSelectListener{
        /**
         * dept is the label of the tapped row.
         */
        void select(String dept);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_close:
                toggleDialog();
                break;
        }
    }
}
