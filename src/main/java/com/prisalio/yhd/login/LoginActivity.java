/*
 * Shows a login screen that signs in either with phone and password or with phone and SMS code,
 * and on first launch asks the user to accept the privacy terms in a dialog. onCreate inflates the
 * view binding, wires the buttons in initView, and opens the consent dialog while preferences
 * report a first run. The login button checks the agreement checkbox, then picks loginPwd or
 * loginCode by which panel is visible. Both post to the server and handle success the same way:
 * store the returned profile in preferences, call MyApplication.instance.initSdk, then open
 * FinishInfo1Activity when isfinish is 0, or save the token and open MainActivity otherwise.
 * getCode requests an SMS code for the code panel's phone number.
 */
package com.prisalio.yhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.LoginBean;
import com.prisalio.yhd.databinding.ActivityLoginBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.RSATools;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.BaseDialog;

import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Assigned in onCreate before initView runs, and every listener reads its views through it, so
     * nothing may use it before that assignment.
     */
    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must come after setContentView so the listeners attach to the views that are actually on
        // screen.
        initView();

        // The first-run flag is cleared only by the dialog's agree button, so declining or exiting
        // leaves it set and the dialog appears again on the next launch.
        if (preferences.getIsFirst()) {
            //应用协议弹框
            showYinsiDialog();
        }
    }

    /**
     * 隐私协议弹框
     */
    private void showYinsiDialog() {
        // Two-step consent flow: this first dialog offers agree or decline, and declining hides it
        // and opens a second dialog built from the same layout that offers to exit or to read the
        // terms again.
        final BaseDialog baseDialog = new BaseDialog(mActivity,R.layout.dialog_commom, Gravity.CENTER,true);
        baseDialog.setOnViewClick(R.id.cancel,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.toggleDialog();

                final BaseDialog appDialog = new BaseDialog(mActivity,R.layout.dialog_commom, Gravity.CENTER,true);
                appDialog.setOnViewClick(R.id.cancel,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Closes only this activity and leaves the first-run flag untouched.
                        finish();
                    }
                }).setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Hides the follow-up dialog and re-shows the first one, so the user is
                        // returned to the same agree or decline choice.
                        baseDialog.toggleDialog();
                    }
                }).setText(R.id.content,"若您不同意隐私协议，我们将不能为您提供服务")
                        .setText(R.id.cancel,"退出应用")
                        .setText(R.id.sure,"重新查看");
                appDialog.toggleDialog();
            }
        }).setOnViewClick(R.id.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.toggleDialog();
                // Clearing the flag stops the dialog on later launches; ticking the checkbox
                // spares the user the agreement check that the login button makes.
                preferences.setIsFirst(false);
                binding.cbLoginPwdRule.setChecked(true);

            }
        });

        // Both dialogs share the dialog_commom layout, so the title and button texts are set per
        // instance after the listeners are attached.
        TextView title = baseDialog.getView(R.id.title);
        TextView cancel = baseDialog.getView(R.id.cancel);
        TextView sure = baseDialog.getView(R.id.sure);
        title.setText("隐私相关");
        cancel.setText("不同意");
        sure.setText("同意");
        TextView content = baseDialog.getView(R.id.content);
        SpannableStringBuilder stylecontent = new SpannableStringBuilder();
        stylecontent.append("我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前,请务必审慎阅读并同意《隐私政策》和《用户协议》内的所有条款，尤其是:我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款,以及您的用户权利等条款。");

        // The start and end values are fixed character offsets into the appended text, so any
        // change to its wording shifts which characters become clickable and both ranges must be
        // recounted.
        stylecontent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("title", "《隐私协议》");
                intent.putExtra("url", "http://clinic-app.example/xwjk_yh_protocol.jsp");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the clickable range in the theme color without the default underline.
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 53, 59, 0);

        // The second range starts right after the first one ends; its page opens with the same
        // title and address as the user-agreement link in initView.
        stylecontent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("title", "《用户协议》");
                intent.putExtra("url", "http://www.clinic-app.example/yhyh_rule.jsp");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 60, 66, 0);

        // ClickableSpan only receives taps when the TextView has LinkMovementMethod; without it
        // the ranges are colored but do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the spans attached to the text the TextView holds.
        content.setText(stylecontent, TextView.BufferType.SPANNABLE);
        // The dialog is shown only after its text and links are fully built.
        baseDialog.toggleDialog();
    }

    private void initView() {
        //去注册界面
        binding.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                startActivity(intent);
            }
        });

        //验证码登录，密码登录切换
        binding.tvLoginWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible code panel means code mode, so this branch switches to password mode
                // and relabels the toggle as the way back.
                if (binding.llCode.getVisibility() == View.VISIBLE) {//验证码登录界面
                    binding.llCode.setVisibility(View.GONE);
                    binding.llPwd.setVisibility(View.VISIBLE);
                    binding.tvLoginWay.setText("验证码登录");

                    // The phone number is copied only when non-empty, so an empty field never
                    // clears a number already typed on the other panel.
                    if (!TextUtils.isEmpty(binding.etLoginCodePhone.getText())) {
                        //将验证码登录界面的值赋值给密码登录界面
                        binding.etLoginPwdPhone.setText(binding.etLoginCodePhone.getText());
                    }
                } else {//密码登录界面
                    binding.llCode.setVisibility(View.VISIBLE);
                    binding.llPwd.setVisibility(View.GONE);
                    binding.tvLoginWay.setText("密码登录");

                    if (!TextUtils.isEmpty(binding.etLoginPwdPhone.getText())) {
                        //将密码登录界面的值赋值给验证码登录界面
                        binding.etLoginCodePhone.setText(binding.etLoginPwdPhone.getText());
                    }
                }
            }
        });

        //忘记密码
        binding.tvLoginPwdForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        //用户协议
        binding.tvLoginPwdUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static helper takes the page title and address, the same two values the
                // consent dialog passes as intent extras.
                WebviewActivity.startActivity(mActivity, "用户协议", "http://www.clinic-app.example/yhyh_rule.jsp");
            }
        });

        //隐私政策
        binding.tvLoginPwdSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "隐私协议", "http://clinic-app.example/xwjk_yh_protocol.jsp");
            }
        });

        //获取手机验证码
        binding.btLoginCodeGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs on the raw text while the length check uses trimmed text,
                // so whitespace-only input passes here and is rejected below; for example "
                // 1381234567 " trims to 10 characters and fails.
                if (TextUtils.isEmpty(binding.etLoginCodePhone.getText())) {
                    ToastUtils.show(mActivity, "请先输入手机号");
                    return;
                }

                // Both this length check and the empty check must pass before getCode runs,
                // because getCode does no validation of its own.
                if (binding.etLoginCodePhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                    return;
                }

                //发送验证码
                getCode();
            }
        });

        //登录
        binding.btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox gates both login modes before any field is checked.
                if (!binding.cbLoginPwdRule.isChecked()) {
                    ToastUtils.show(mActivity, "请先阅读并同意《用户协议》《隐私政策》");
                    return;
                }

                //点击登录
                if (binding.llPwd.getVisibility() == View.VISIBLE) {//密码登录
                    loginPwd();
                } else {
                    loginCode();//验证码登录
                }
            }
        });
    }

    /**
     * 密码登录请求
     */
    private void loginPwd() {
        // JSONObject.put can throw, and any exception here is only printed, so no message reaches
        // the user.
        try {
            String phone = binding.etLoginPwdPhone.getText().toString().trim();
            if (Utils.isEmpty(phone)) {
                ToastUtils.show(this, "请输入手机号码");
                return;
            }

            // Counts characters after trimming only; digits are not checked, so any 11-character
            // entry passes.
            if (phone.length() != 11) {
                ToastUtils.show(this, "请输入正确的手机号码");
                return;
            }

            String pwd = binding.etLoginPwdPwd.getText().toString().trim();
            if (Utils.isEmpty(pwd)) {
                ToastUtils.show(this, "请输入密码");
                return;
            }

            // Accepts trimmed lengths from 6 to 16 inclusive: 5 characters is rejected, 6 and 16
            // pass, 17 is rejected.
            if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtils.show(this, "请输入6到16位的密码");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            // Only the password goes through RSATools.strRSA; the phone number is sent as typed.
            jsonObject.put("password", RSATools.strRSA(pwd));//加密

            // Each of the three callbacks below calls dismissLoading first, so the indicator
            // clears on success, on a server-reported failure and on a transport error.
            showLoading();

            // onRequestSuccess receives the parsed LoginBean, onRequestFail shows the server's own
            // message, and the separate onError listener covers transport errors with a fixed
            // message.
            AsynHttpRequest.httpPost(false, this, "https://apis.clinic-app.example/xwjk-doctor/api/v2/passport/login", jsonObject, LoginBean.class,
                    new JsonHttpRepSuccessListener<LoginBean>() {
                        @Override
                        public void onRequestSuccess(LoginBean result, String msg) {
                            dismissLoading();
                            // The profile is saved before branching so it is already stored when
                            // either the profile-completion screen or the main screen opens.
                            preferences.setRole(result.role);
                            preferences.setUserId(result.userId);
                            preferences.setUserName(result.userName);
                            preferences.setHeaderImg(result.headImg);
                            preferences.setIsFinish(result.isfinish);

                            // Called after the preferences writes, so whatever initSdk reads from
                            // them is current.
                            MyApplication.instance.initSdk();

                            // With isfinish equal to 0 no token is stored and this activity is not
                            // finished, so pressing back from the profile step returns to the
                            // login screen.
                            if (result.isfinish == 0) {//医生未完善个人资料
                                ToastUtils.show(mActivity, "您的资料还未完善");

                                //跳转个人资料第一步
                                Intent intent = new Intent(mActivity, FinishInfo1Activity.class);
                                startActivity(intent);
                            } else {//医生已经完善个人资料
                                // The token is stored only on this branch, right before entering
                                // the main screen.
                                preferences.setToken(result.token);

                                //跳转主界面
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);
                                // Finishing here removes the login screen from the back stack once
                                // the main screen opens.
                                finish();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机验证码
     */
    private void getCode() {
        try {
            // The phone was validated by the click listener that calls this method; note this
            // endpoint takes the number under the key mobile while both login requests use phone.
            String phone = binding.etLoginCodePhone.getText().toString().trim();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phone);
            // sendType LOGIN tells the endpoint which kind of SMS code to send.
            jsonObject.put("sendType", "LOGIN");

            showLoading();

            // The response body is parsed as Object because only success or failure matters here.
            AsynHttpRequest.httpPost(false, this, "https://apis.clinic-app.example/xwjk-doctor/api/v2/passport/getSendSmsCode", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {
                        @Override
                        public void onRequestSuccess(Object result, String msg) {
                            dismissLoading();
                            ToastUtils.show(mActivity, "验证码已发送");
                            // The get-code button is handed to Utils.timerCount only after the
                            // server accepts the request, so a failed send leaves the button as it
                            // was.
                            Utils.timerCount(mActivity, binding.btLoginCodeGet, "reset");
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录请求
     */
    private void loginCode() {
        // Validation runs outside the try because none of it can throw; only the JSON building and
        // request sit inside it.
        String phone = binding.etLoginCodePhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, "请先输入手机号");
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.show(mActivity, "请输入正确的手机号");
            return;
        }

        // The SMS code is checked only for emptiness, with no length or format rule.
        String code = binding.etLoginCodePwd.getText().toString().trim();
        if (Utils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);

            showLoading();

            // The success handling repeats the password login's exactly, so a change to one must
            // be mirrored in the other.
            AsynHttpRequest.httpPost(false, this, "https://apis.clinic-app.example/xwjk-doctor/api/v2/passport/sms/login", jsonObject, LoginBean.class,
                    new JsonHttpRepSuccessListener<LoginBean>() {
                        @Override
                        public void onRequestSuccess(LoginBean result, String msg) {
                            dismissLoading();
                            preferences.setRole(result.role);
                            preferences.setUserId(result.userId);
                            preferences.setUserName(result.userName);
                            preferences.setHeaderImg(result.headImg);
                            preferences.setIsFinish(result.isfinish);

                            MyApplication.instance.initSdk();

                            if (result.isfinish == 0) {//医生未完善个人资料
                                ToastUtils.show(mActivity, "您的资料还未完善");

                                //跳转个人资料第一步
                                Intent intent = new Intent(mActivity, FinishInfo1Activity.class);
                                startActivity(intent);
                            } else {//医生已经完善个人资料
                                // As in the password login, the token is saved only when the
                                // profile is already complete.
                                preferences.setToken(result.token);

                                //跳转主界面
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            dismissLoading();
                            ToastUtils.show(LoginActivity.this, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
