/*
 * Lets a signed-in user change their password. The button handler checks the three fields in order
 * and stops at the first problem with a toast; only when all checks pass does it call changePwd.
 * changePwd posts the fields together with the user id and token from the base activity's
 * preferences. Its loading indicator is dismissed in each of its three callbacks, and the screen
 * closes only on a successful reply.
 */
package com.prisalio.yhd.login;

import android.os.Bundle;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityChangePwdBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("修改密码");

        binding.btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password only has to be non-empty after trimming; no length rule applies
                // to it.
                if(Utils.isEmpty(binding.etPwdOld.getText().toString().trim())){
                    ToastUtils.show(ChangePwdActivity.this,"请输入旧密码");
                    return;
                }
                String pwd1=binding.etPwdNew1.getText().toString().trim();
                if(Utils.isEmpty(pwd1)){
                    ToastUtils.show(ChangePwdActivity.this,"请输入密码");
                    return;
                }else if(pwd1.length()<6||pwd1.length()>16){
                    ToastUtils.show(ChangePwdActivity.this,"请输入6到16位的新密码");
                    return;
                }
                String pwd2=binding.etPwdNew2.getText().toString().trim();
                if(Utils.isEmpty(pwd2)){
                    ToastUtils.show(ChangePwdActivity.this,"请输入确认密码");
                    return;
                }else if(pwd2.length()<6||pwd2.length()>16){
                    ToastUtils.show(ChangePwdActivity.this,"请输入6到16位的确认密码");
                    return;
                }
                // Both values are compared after trimming, so entries that differ only by outer
                // spaces count as equal.
                if(!pwd1.equals(pwd2)){
                    ToastUtils.show(ChangePwdActivity.this,"两次密码输入不一致");
                    return;
                }
                changePwd();
            }
        });
    }

    ActivityChangePwdBinding binding;

    /**
     * Re-reads and trims the views rather than reusing the checked locals, so the body matches
     * what the click handler validated only if the fields are unchanged between the two.
     */
    private void changePwd(){
        try {
            JSONObject ob = new JSONObject();
            ob.put("password", binding.etPwdOld.getText().toString().trim());
            ob.put("newPassword", binding.etPwdNew1.getText().toString().trim());
            ob.put("twoPassword", binding.etPwdNew2.getText().toString().trim());
            ob.put("userid", preferences.getUserId());
            ob.put("token", preferences.getToken());
            // Started before the request; every callback below dismisses it.
            showLoading();
            AsynHttpRequest.httpPost(false,ChangePwdActivity.this, "https://api.clinic-app.example/doctor/api/v2/passport/password", ob, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object result, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity,"新密码设置成功");
                    finish();
                }

                @Override
                public void onRequestFail(String code, String msg) {
                   dismissLoading();
                   ToastUtils.show(mActivity,msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                   dismissLoading();
                   ToastUtils.show(mActivity,"网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
