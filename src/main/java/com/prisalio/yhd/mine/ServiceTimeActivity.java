/*
 * Loads a weekly schedule of day entries, lets the two toggles on each day be switched, and posts
 * the edited schedule back when the title menu is tapped. getData asks for the doctor record,
 * keeps deptDoctorId for the save, parses the sittime string into docterTimeList and builds the
 * adapter. The row listeners then edit that list in place. changeTime turns the whole list into
 * JSON text with fastjson and sends it with the kept id, closing the screen once the server
 * accepts.
 */
package com.prisalio.yhd.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.DocterDetail;
import com.prisalio.yhd.bean.DocterTime;
import com.prisalio.yhd.databinding.ActivityServiceTimeBinding;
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

/*门诊时间*/
public class ServiceTimeActivity extends BaseActivity {
    ActivityServiceTimeBinding binding;
    /**
     * Rows of the schedule. Each entry's type is edited in place by the row toggles, and the whole
     * list is what changeTime sends.
     */
    List<DocterTime> docterTimeList = new ArrayList<>();
    /**
     * The schedule id sent on save. When the server gives none, the save label and its tap are
     * cleared.
     */
    String deptDocterId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServiceTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("门诊时间");
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));
        // The menu starts as a save action; getData clears it again if the server returns no
        // schedule id.
        binding.viewTitle.tvViewTitleMenu.setText("保存");
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTime();
            }
        });
        getData();
    }

    private void changeTime() {
        // The schedule goes as JSON text inside the request's sittime field, the same
        // string-wrapped form in which getData reads it.
        String timeJson = JSON.toJSONString(docterTimeList);
        Log.e("====", "=====++" + timeJson);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", deptDocterId);
            jsonObject.put("sittime", timeJson);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/xwjk-doctor/api/doctor/scheme/schedule",
                    jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                        @Override
                        public void onRequestSuccess(Object response, String msg) {
                            ToastUtils.show(mActivity, "保存成功");
                            // The screen closes only on success. On either kind of failure it
                            // stays open with the edits kept, so the save can be tried again.
                            finish();
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The stored user id is sent both as the user and as the doctor, so the record asked
            // for is the current user's own.
            jsonObject.put("userid", preferences.getUserId());
            jsonObject.put("doctorId", preferences.getUserId());
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/xwjk-doctor/api/v2/doctor/doctorInfo",
                    jsonObject, DocterDetail.class, new JsonHttpRepSuccessListener<DocterDetail>() {
                        @Override
                        public void onRequestSuccess(DocterDetail docterDetail, String msg) {
                            try {
                                deptDocterId = docterDetail.deptDoctorId;
                                // Without a schedule id there is nothing to save: the menu text
                                // and its click listener are cleared.
                                if(TextUtils.isEmpty(deptDocterId)){
                                    binding.viewTitle.tvViewTitleMenu.setText("");
                                    binding.viewTitle.tvViewTitleMenu.setOnClickListener(null);
                                }
                                String sittime = docterDetail.sittime;
                                // sittime arrives as a JSON array inside a string. A null or
                                // malformed value throws, the catch below says so, and the list
                                // is left unchanged.
                                JSONArray jsonArray = new JSONArray(sittime);
                                docterTimeList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each array element is turned back into text and read by Gson
                                    // into a DocterTime.
                                    DocterTime docterTime = new Gson().fromJson(jsonObject.toString(), DocterTime.class);
                                    docterTimeList.add(docterTime);
                                }
                                // The adapter is built only when the whole array parsed; any
                                // exception in this block goes to the catch instead.
                                initRecy();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(mActivity, "暂无门诊时间");
                            }

                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initRecy() {
        // A fresh adapter is set on every call, always over the same docterTimeList.
        binding.recy.setAdapter(new RecyclerAdapter<DocterTime>(mActivity, docterTimeList, R.layout.item_my_servicetime) {
            @Override
            public void convert(RecycleHolder holder, DocterTime docterTime, int position) {
                TextView tv_week = holder.getView(R.id.tv_week);
                TextView tv_shangwu = holder.getView(R.id.tv_shangwu);
                TextView tv_xiawu = holder.getView(R.id.tv_xiawu);
                // days holds the numbers 1 to 7 as text, each mapped in order to its weekday
                // label.
                if (docterTime.days.equals("1")) {
                    tv_week.setText("周一");
                } else if (docterTime.days.equals("2")) {
                    tv_week.setText("周二");
                } else if (docterTime.days.equals("3")) {
                    tv_week.setText("周三");
                } else if (docterTime.days.equals("4")) {
                    tv_week.setText("周四");
                } else if (docterTime.days.equals("5")) {
                    tv_week.setText("周五");
                } else if (docterTime.days.equals("6")) {
                    tv_week.setText("周六");
                } else if (docterTime.days.equals("7")) {
                    tv_week.setText("周日");
                }
                // type encodes the two toggles: 0 for neither, 1 for tv_shangwu only, 2 for
                // tv_xiawu only and 3 for both. This is the same as adding 1 for tv_shangwu and 2
                // for tv_xiawu.
                if (docterTime.type.equals("0")) {
                    tv_shangwu.setSelected(false);
                    tv_xiawu.setSelected(false);
                }
                if (docterTime.type.equals("1")) {
                    tv_shangwu.setSelected(true);
                    tv_xiawu.setSelected(false);
                }
                if (docterTime.type.equals("2")) {
                    tv_shangwu.setSelected(false);
                    tv_xiawu.setSelected(true);
                }
                if (docterTime.type.equals("3")) {
                    tv_shangwu.setSelected(true);
                    tv_xiawu.setSelected(true);
                }
                tv_shangwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's selected state is flipped first, then read back together with
                        // the other toggle to rewrite type. Starting from type 2, a tap here
                        // selects tv_shangwu as well and stores 3.
                        tv_shangwu.setSelected(!tv_shangwu.isSelected());
                        if (!tv_shangwu.isSelected() && !tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "0";
                        }
                        if (tv_shangwu.isSelected() && !tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "1";
                        }
                        if (!tv_shangwu.isSelected() && tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "2";
                        }
                        if (tv_shangwu.isSelected() && tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "3";
                        }
                        // Rebinding the row sets both toggles again from the stored type, so the
                        // views and the list agree.
                        notifyItemChanged(position);
                    }
                });
                tv_xiawu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of the handler above: from type 3, a tap here clears tv_xiawu and
                        // stores 1.
                        tv_xiawu.setSelected(!tv_xiawu.isSelected());
                        if (!tv_shangwu.isSelected() && !tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "0";
                        }
                        if (tv_shangwu.isSelected() && !tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "1";
                        }
                        if (!tv_shangwu.isSelected() && tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "2";
                        }
                        if (tv_shangwu.isSelected() && tv_xiawu.isSelected()) {
                            docterTimeList.get(position).type = "3";
                        }
                        notifyItemChanged(position);
                    }
                });
            }
        });
    }

}
