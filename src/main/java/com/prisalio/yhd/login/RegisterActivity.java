/*
 * Registers a new account by phone number. Two buttons check the form fields on click and, when
 * every check passes, post a JSON body through AsynHttpRequest. The code button needs only an
 * 11-character phone number and requests an SMS code of type REGISTER. The submit button also
 * requires the agreement box, the SMS code and a matching 6–16 character password before calling
 * register(). Each request shows the BaseActivity loading indicator before posting, and each of
 * its three outcomes (success, server failure, network error) dismisses it.
 */
package com.prisalio.yhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.LoginBean;
import com.prisalio.yhd.databinding.ActivityRegisterBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.RSATools;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Inflated in onCreate before initView runs; every listener and both requests read the form
     * fields through it.
     */
    ActivityRegisterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        initView();
    }

    private void initView() {
        binding.viewTitle.tvViewTitle.setText("注册");
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity,"用户协议", "http://www.vendor.example/yhyh_rule.jsp");
            }
        });
        binding.tvSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "隐私协议","http://vendor.example/app_yh_protocol.jsp");
            }
        });
        binding.btCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.etPhone.getText())) {
                    ToastUtils.show(mActivity, "请先输入手机号");
                    return;
                }
                // The length is counted after trimming, so ' 13812345678 ' passes while a
                // 10-character entry is refused; this code checks only the count, not the
                // characters.
                if (binding.etPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                    return;
                }
                getCode();
            }
        });
        binding.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, so only one toast is
                // shown per tap, starting with the agreement box.
                if (!binding.cbRule.isChecked()) {
                    ToastUtils.show(mActivity, "请先阅读并同意《用户协议》《隐私政策》");
                    return;
                }
                if (TextUtils.isEmpty(binding.etPhone.getText())) {
                    ToastUtils.show(mActivity, "请先输入手机号");
                    return;
                }
                if (binding.etPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(binding.etCode.getText())) {
                    ToastUtils.show(mActivity, "请先输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(binding.etPwd.getText())) {
                    ToastUtils.show(mActivity, "请先输入密码");
                    return;
                }

                // Both bounds are inclusive on the trimmed text: 6 and 16 characters pass, while 5
                // or 17 show the toast.
                if (binding.etPwd.getText().toString().trim().length() < 6 ||
                        binding.etPwd.getText().toString().trim().length() > 16) {
                    ToastUtils.show(mActivity, "请输入6到16位的新密码");
                    return;
                }
                if (TextUtils.isEmpty(binding.etPwdConfirm.getText())) {
                    ToastUtils.show(mActivity, "请先输入确认密码");
                    return;
                }

                // Compares the untrimmed text of both fields, while the length check above and the
                // values sent by register() use the trimmed text.
                if (!binding.etPwd.getText().toString()
                        .equals(binding.etPwdConfirm.getText()
                                .toString())) {
                    ToastUtils.show(mActivity, "两次密码输入不一致，请重新输入");
                    return;
                }

                register();
            }
        });
    }

    /**
     * Builds the body from fields already validated by the submit listener; both passwords are
     * passed through RSATools.strRSA and sent as it returns them. Anything thrown while building,
     * including from strRSA, happens before showLoading, so it is only logged and no spinner is
     * left on screen.
     */
    private void register() {
        try {
            String phone = binding.etPhone.getText().toString().trim();
            JSONObject obj = new JSONObject();
            obj.put("phone", phone);
            obj.put("smscode", binding.etCode.getText().toString().trim());
            obj.put("password", RSATools.strRSA(binding.etPwd.getText().toString().trim()));
            obj.put("twoPassword", RSATools.strRSA(binding.etPwdConfirm.getText().toString().trim()));
            showLoading();
            AsynHttpRequest.httpPost(false, this, "https://apis.vendor.example/app-doctor/api/v2/passport/register", obj, LoginBean.class, new JsonHttpRepSuccessListener<LoginBean>() {
                @Override
                public void onRequestSuccess(LoginBean data, String msg) {
                    dismissLoading();
                    // The returned user id is stored before leaving; finish() after starting
                    // FinishInfo1Activity removes the registration screen from the back stack.
                    preferences.setUserId(data.userId);
                    Intent intent = new Intent(mActivity, FinishInfo1Activity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onRequestFail(String errCode, String errMsg) {
                    dismissLoading();
                    // Server rejections show the message from the response, while transport errors
                    // below show a fixed text instead.
                    ToastUtils.show(RegisterActivity.this, errMsg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    dismissLoading();
                    ToastUtils.show(RegisterActivity.this, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an SMS code for the trimmed phone number; the response data is parsed as a plain
     * Object and not read, so only the outcome matters.
     */
    private void getCode() {
        try {
            String phone = binding.etPhone.getText().toString().trim();
            JSONObject obj = new JSONObject();
            obj.put("mobile", phone);
            obj.put("sendType", "REGISTER");
            showLoading();
            AsynHttpRequest.httpPost(false, this, "https://apis.vendor.example/app-doctor/api/v2/passport/getSendSmsCode", obj, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object data, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "验证码已发送");
                    // The code button is passed to Utils.timerCount only after the server accepts
                    // the request; on either failure path the button is left as it was.
                    Utils.timerCount(mActivity, binding.btCode, "reset");
                }

                @Override
                public void onRequestFail(String errCode, String errMsg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, errMsg);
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
