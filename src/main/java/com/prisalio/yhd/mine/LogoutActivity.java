/*
 * Account deletion screen. Five reason options act as a single-choice group, because each tap
 * clears all of them and then selects the tapped one. The delete button opens a confirmation
 * dialog, and confirming posts the cancel request. On success the stored preferences are cleared,
 * JPush notifications and the badge are reset, push is stopped, and the login screen opens in a
 * fresh task. Failures show the server's message or a generic network toast, and the loading
 * indicator is dismissed in every callback.
 */
package com.prisalio.yhd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityLogoutBinding;
import com.prisalio.yhd.login.LoginActivity;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.BaseDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 注销账号
 */
public class LogoutActivity extends BaseActivity {

    ActivityLogoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLogoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("注销账号（永久删除账号）");

        binding.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all five options first keeps the selection exclusive; without it,
                // options tapped earlier would stay selected.
                setAllFalse();
                binding.tv1.setSelected(true);
            }
        });

        binding.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllFalse();
                binding.tv2.setSelected(true);
            }
        });

        binding.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllFalse();
                binding.tv3.setSelected(true);
            }
        });

        binding.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllFalse();
                binding.tv4.setSelected(true);
            }
        });

        binding.tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllFalse();
                binding.tv5.setSelected(true);
            }
        });

        binding.tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap from the shared common dialog layout, with its
                // text and two buttons wired below.
                BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_commom, Gravity.CENTER, false);
                dialog.setText(R.id.content, "确认注销账号（永久删除账号）")
                        .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // toggleDialog both shows and hides the dialog; the dialog is open
                                // here, so this call closes it.
                                dialog.toggleDialog();
                            }
                        })
                        .setOnViewClick(R.id.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is closed before the request starts, so it is not
                                // left open behind the loading indicator.
                                dialog.toggleDialog();
                                logout();
                            }
                        });
                // This first toggle shows the dialog, after both button handlers are attached.
                dialog.toggleDialog();
            }
        });
    }

    private void logout() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body carries only the user id.
            jsonObject.put("userid", preferences.getUserId());
            showLoading();
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic-app.example/doctor-service/api/v2/passport/cancel", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object response, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "注销成功");
                    // Stored user data is cleared before the login screen starts, so that screen
                    // does not find the deleted account's session.
                    preferences.clear();
                    JPushInterface.clearAllNotifications(mActivity);
                    JPushInterface.setBadgeNumber(mActivity, 0);
                    // stopPush is given the application context, not the activity.
                    JPushInterface.stopPush(mActivity.getApplicationContext());
                    // FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK removes this activity
                    // and everything below it, so Back from login cannot return to the deleted
                    // account's screens; that is why no finish call follows.
                    Intent loginIntent = new Intent(mActivity,
                            LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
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

    /**
     * Deselects all five reason options; each option's click handler calls this before selecting
     * itself.
     */
    private void setAllFalse() {
        binding.tv1.setSelected(false);
        binding.tv2.setSelected(false);
        binding.tv3.setSelected(false);
        binding.tv4.setSelected(false);
        binding.tv5.setSelected(false);
    }

}
