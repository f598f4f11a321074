/*
 * Shows a bottom dialog that lists the doctors of one department, with a trailing "全部" entry whose
 * value is "0", and reports the tapped doctor's value and label. It reuses the department dialog's
 * layout. The department id given to the constructor is stored before initView runs, because
 * getData, which initView calls, sends that id in the request body. The success callback rebuilds
 * the shared list and calls initRecy. A row tap calls the listener and closes the dialog, so
 * setListener has to be set before the user can tap a row.
 */
package com.prisalio.yhd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.SelectDocter;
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

public class PatientDocterBottomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This list is shared with the adapter, so it is refilled in place and never replaced.
     */
    List<SelectDocter> list = new ArrayList<>();
    private Context context;
    OnSelectListener selectListener;
    private TextView tv_cancel,tv_null;
    private RecyclerView recy;
    /**
     * This is the only request parameter. It is passed through as given, including null.
     */
    String deptId;

    public PatientDocterBottomDialog(Context context,String deptId) {
        super(context, R.layout.dialog_patient_select_dept, Gravity.BOTTOM, true, true);
        this.context = context;
        // This must be assigned before initView, because initView calls getData, which reads this
        // field.
        this.deptId=deptId;
        initView();
    }


    public void setListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //初始化视图
    @SuppressLint("WrongConstant")
    private void initView() {
        tv_cancel = getView(R.id.tv_cancel);
        recy = getView(R.id.recy);
        tv_null = getView(R.id.tv_null);

        tv_cancel.setOnClickListener(this);

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(context);
        recy.setLayoutManager(mLayoutManager);
        getData();
    }

    //初始化数据
    private void getData() {
        try {
            JSONObject object = new JSONObject();
            // The department id goes in the body under "deptId". A null value makes JSONObject.put
            // remove the key, so the request is then sent without it.
            object.put("deptId",deptId);
            AsynHttpRequest.httpPost(false, context, "https://api.clinic.example/doctor-service/api/v2/doctor/all", object,
                    JSONArray.class, new JsonHttpRepSuccessListener<JSONArray>() {
                        @Override
                        public void onRequestSuccess(JSONArray rep, String msg) {

                            try {
                                // The old rows are cleared so a later response replaces the list
                                // rather than extending it.
                                list.clear();
                                for (int i = 0; i < rep.length(); i++) {
                                    JSONObject jsonObject = rep.getJSONObject(i);
                                    // Each element is mapped onto SelectDocter by Gson. A parse
                                    // error falls to the catch below, which leaves the list partly
                                    // filled and does not call initRecy.
                                    SelectDocter bean = new Gson().fromJson(jsonObject.toString(), SelectDocter.class);
                                    list.add(bean);
                                }
                                // The "全部" row is added after the parsed doctors and reports value
                                // "0". Even an empty department therefore shows one row.
                                SelectDocter bean = new SelectDocter();
                                bean.label="全部";
                                bean.value="0";
                                list.add(bean);

                                initRecy();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(context, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(context, "网络开小差啦");
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化列表
    private void initRecy() {
        // Reached from onRequestSuccess, the list already holds the "全部" row.
        if (list.size() == 0) {
            tv_null.setVisibility(View.VISIBLE);
            recy.setVisibility(View.GONE);
        } else {
            tv_null.setVisibility(View.GONE);
            recy.setVisibility(View.VISIBLE);
        }
        // The adapter is created once; every later response only triggers notifyDataSetChanged.
        if (recy.getAdapter() == null) {
            recy.setAdapter(new RecyclerAdapter<SelectDocter>(context, list, R.layout.item_text) {
                @Override
                public void convert(RecycleHolder holder, SelectDocter data, int position) {
                    if (data != null) {
                        TextView view=holder.getView(R.id.tv_text);
                        view.setText(data.label);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports the row's value as the id and its label as the name,
                                // then hides the dialog.
                                selectListener.select(data.value,data.label);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                toggleDialog();
                break;
        }
    }


    /**
     * select receives a doctor's value and label, or "0" and "全部" for the added row.
     */
    public interface OnSelectListener {

        void select(String id,String name);
    }

}
