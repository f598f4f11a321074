/*
 * Resets an account password using a phone number and an SMS code, in two requests. The code
 * button validates the phone and calls getCode, which posts the phone with sendType FIND_PASSWORD.
 * The submit button checks every field and calls changePwd, which posts the phone, the code and
 * both passwords, each password first passed through RSATools.strRSA. Each request shows a loading
 * indicator before sending and dismisses it in its success, failure and error callbacks. The
 * screen closes only after a successful reset.
 */
package com.prisalio.yhd.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityForgetPwdBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.RSATools;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

//忘记密码
public class ForgetPwdActivity extends BaseActivity {
    ActivityForgetPwdBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgetPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());

        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A caller can pass a title extra to reuse this screen under another heading; a missing or
        // empty extra falls back to the default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            binding.viewTitle.tvViewTitle.setText(getIntent().getStringExtra("title"));
        } else {
            binding.viewTitle.tvViewTitle.setText("忘记密码");
        }

        binding.btForgetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is tested on the raw text but length on the trimmed text, so input of
                // only spaces is reported as a wrong number rather than a missing one. A phone
                // passes when its trimmed length is exactly 11, with no check on the characters.
                if (TextUtils.isEmpty(binding.etForgetPhone.getText())) {
                    ToastUtils.show(mActivity, "请先输入手机号");
                } else if (binding.etForgetPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                } else {
                    getCode();
                }

            }
        });
        binding.btForgetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(binding.etForgetPhone.getText())) {
                    ToastUtils.show(mActivity, "请先输入手机号");
                } else if (binding.etForgetPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(binding.etForgetCode.getText())) {
                    ToastUtils.show(mActivity, "请先输入验证码");
                } else if (TextUtils.isEmpty(binding.etForgetPwd.getText())) {
                    ToastUtils.show(mActivity, "请先输入密码");
                } else if (binding.etForgetPwd.getText().toString().trim().length() < 6 || binding.etForgetPwd.getText().toString().trim().length() > 16) {
                    ToastUtils.show(mActivity, "请输入6到16位的新密码");
                } else if (TextUtils.isEmpty(binding.etForgetPwdConfirm.getText())) {
                    ToastUtils.show(mActivity, "请先输入确认密码");
                } else if (!binding.etForgetPwd.getText().toString().equals(binding.etForgetPwdConfirm.getText().toString())) {
                    ToastUtils.show(mActivity, "两次密码输入不一致，请重新输入");
                } else {
                    changePwd();
                }
            }
        });
    }

    private void getCode() {
        try {
            String phone = binding.etForgetPhone.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phone);
            jsonObject.put("sendType", "FIND_PASSWORD");
            showLoading();
            AsynHttpRequest.httpPost(false, ForgetPwdActivity.this, "https://api.example/doctor/api/v2/passport/getSendSmsCode", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object t, String message) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "验证码已发送");
                    // The button is handed to Utils.timerCount only after the server accepts the
                    // request, so a failed send leaves the button as it was.
                    Utils.timerCount(mActivity, binding.btForgetCode, "reset");
                }

                @Override
                public void onRequestFail(String code, String message) {
                    dismissLoading();
                    ToastUtils.show(ForgetPwdActivity.this, message);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    dismissLoading();
                    ToastUtils.show(ForgetPwdActivity.this, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changePwd() {
        try {
            String phone = binding.etForgetPhone.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            // The phone goes under the key phone here but under mobile in getCode, because each
            // endpoint has its own field name.
            jsonObject.put("phone", phone);
            jsonObject.put("smscode", binding.etForgetCode.getText().toString().trim());
            // Both passwords are trimmed, and the request carries the output of RSATools.strRSA
            // for each rather than the typed text.
            jsonObject.put("password", RSATools.strRSA(binding.etForgetPwd.getText().toString().trim()));
            jsonObject.put("twoPassword",RSATools.strRSA(binding.etForgetPwdConfirm.getText().toString().trim()));
            showLoading();
            AsynHttpRequest.httpPost(false, ForgetPwdActivity.this, "https://api.example/doctor/api/v2/passport/forgot", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object t, String message) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "新密码设置成功");
                    // On success the screen closes back to the previous one without passing any
                    // result.
                    finish();
                }

                @Override
                public void onRequestFail(String code, String message) {
                    dismissLoading();
                    ToastUtils.show(ForgetPwdActivity.this, message);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    dismissLoading();
                    ToastUtils.show(ForgetPwdActivity.this, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
