/*
 * Shows a splash screen for one second, then sends the user to login or to the main screen based
 * on stored session data. If a token is already saved, onCreate first posts a device registration
 * to the push endpoint, whose result is ignored, and only then schedules the delayed runnable. The
 * runnable opens LoginActivity when the token is empty or the finish flag is 0, otherwise
 * MainActivity, and then closes this activity. onDestroy removes the pending runnable, so leaving
 * early starts neither screen.
 */
package com.prisalio.yhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.login.LoginActivity;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.StatusBarUtils;
import com.prisalio.yhd.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created during construction on the main thread, so the posted runnable also runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);

            Log.e("=====", "=======----"+!TextUtils.isEmpty(preferences.getToken()));
            Log.e("=====", "=======----"+preferences.getIsFinish());
            // Login is needed when either check fails. For example, a stored token with a finish
            // flag of 0 still goes to LoginActivity; only a token with a non-zero flag reaches
            // MainActivity.
            if (TextUtils.isEmpty(preferences.getToken()) || preferences.getIsFinish() == 0){
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        StatusBarUtils.translucentStatusBar(this, true);
        StatusBarUtils.setLightMode(this);

        if (!TextUtils.isEmpty(preferences.getToken())){
            bindDevice();
        }

        //初始化定时，延迟1s执行
        handler.postDelayed(runnable, 1000);


    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Registers this device for push using the stored role, the user id and the push registration
     * id. The success, business-failure and network-error callbacks are all empty, so the outcome
     * never affects navigation.
     */
    private void bindDevice(){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role", preferences.getRole());
            jsonObject.put("registerId", preferences.getUserId());
            jsonObject.put("channelId", JPushInterface.getRegistrationID(this));
            jsonObject.put("deviceType", "3");
            jsonObject.put("version", Utils.getVersionName(this));
            AsynHttpRequest.httpPost(false, this, "https://api.example/app/api/v2/passport/push/save", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {
                        @Override
                        public void onRequestSuccess(Object result, String msg) {

                        }

                        @Override
                        public void onRequestFail(String code, String msg) {

                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                        }
                    });

        }catch (Exception e){
            // Catches the checked JSONException from put, and anything thrown while building the
            // request, and only prints it.
            e.printStackTrace();
        }
    }
}
