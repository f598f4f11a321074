/*
 * Lets the signed-in doctor see and set their doctor code. onCreate sets up the title bar and then
 * fetches the doctor's details. Those details decide whether the title's submit action or a hint
 * is shown, and they pre-fill the input with any existing code. Submitting a non-empty input posts
 * the code and closes the screen on success. Both requests show a loading indicator that each of
 * their callbacks dismisses, and they report failures with the server's message or a generic
 * network toast.
 */
package com.prisalio.yhd.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.DocterDetail;
import com.prisalio.yhd.databinding.ActivityChangeDocterCodeBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 修改医生码
 */
public class ChangeDocterCodeActivity extends BaseActivity {

    ActivityChangeDocterCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before setContentView, and every later view lookup goes through
        // this field.
        binding = ActivityChangeDocterCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("修改医生码");
        binding.viewTitle.tvViewTitleMenu.setText("修改");
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true only for null or zero length, so whitespace such as "
                // " passes this check and is sent as the code.
                if (TextUtils.isEmpty(binding.etCode.getText())) {
                    ToastUtils.show(mActivity, "请先输入医生码");
                    return;
                }
                changeCode();
            }
        });

        // The fetch runs once per onCreate; until it answers, the menu and hint keep the
        // visibility set by the layout.
        getDoocterData();
    }

    private void getDoocterData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", preferences.getUserId());
            // The same user id is sent as both userid and doctorId, so the request asks for the
            // signed-in user's own record.
            jsonObject.put("doctorId", preferences.getUserId());
            showLoading();
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic-app.example/doctor-service/api/v2/doctor/doctorInfo", jsonObject, DocterDetail.class, new JsonHttpRepSuccessListener<DocterDetail>() {
                @Override
                public void onRequestSuccess(DocterDetail response, String msg) {
                    dismissLoading();
                    // An isDoctorCode of "1" hides the submit action and shows the hint, so no
                    // edit can be sent; any other value shows the action and hides the hint.
                    if (response.isDoctorCode.equals("1")) {
                        binding.viewTitle.tvViewTitleMenu.setVisibility(View.GONE);
                        binding.tvHint.setVisibility(View.VISIBLE);
                    } else {
                        binding.viewTitle.tvViewTitleMenu.setVisibility(View.VISIBLE);
                        binding.tvHint.setVisibility(View.GONE);
                    }
                    // A null or empty code from the server leaves the input as it is.
                    if (!TextUtils.isEmpty(response.doctorCode))
                        binding.etCode.setText(response.doctorCode);
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            // An exception while building the JSON or starting the request is only printed, and
            // the user sees no toast.
            e.printStackTrace();
        }
    }

    private void changeCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", preferences.getUserId());
            // The text is sent exactly as typed, without trimming.
            jsonObject.put("doctorCode", binding.etCode.getText().toString());
            showLoading();
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic-app.example/doctor-service/api/v2/doctor/setDoctorCode", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object response, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "医生码修改成功");
                    // On success the screen closes and returns to the previous one without passing
                    // a result back.
                    finish();
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
