/*
 * The "mine" tab fragment. onCreateView inflates the layout, and initView fills in the name and
 * avatar from the shared preferences held by BaseFragment. initView shows the doctor-only entries
 * when the role is "3" and wires each row to its screen. The logout button opens a confirmation
 * dialog, and confirming posts the user id and token. On success local state and JPush are reset
 * as in LogoutActivity, then the login screen starts and the host activity finishes. Failures show
 * the server's message or a generic network toast.
 */
package com.prisalio.yhd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.databinding.FragmentMineBinding;
import com.prisalio.yhd.login.ForgetPwdActivity;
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
 * 我的
 */
public class MineFragment extends BaseFragment {

    FragmentMineBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentMineBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        setStatusBarHeight(binding.llUser);
        binding.tvName.setText(preferences.getUserName());
        // The avatar path from the preferences is loaded by Glide, and the default user image is
        // shown if the load fails.
        Glide.with(mActivity).load(preferences.getHeaderImg()).apply(new RequestOptions().error(R.mipmap.ic_default_user)).into(binding.ivHeader);
        // Role "3" shows the doctor-code and service-time rows together with their two divider
        // lines. Any other role hides all four, so no divider is left without its row.
        if (preferences.getRole().equals("3")) {
            binding.tvXgysm.setVisibility(View.VISIBLE);
            binding.tvMzsj.setVisibility(View.VISIBLE);
            binding.vLine2.setVisibility(View.VISIBLE);
            binding.vLine3.setVisibility(View.VISIBLE);
        } else {
            binding.tvXgysm.setVisibility(View.GONE);
            binding.tvMzsj.setVisibility(View.GONE);
            binding.vLine2.setVisibility(View.GONE);
            binding.vLine3.setVisibility(View.GONE);
        }

        binding.tvXgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ForgetPwdActivity.class);
                // Password change opens ForgetPwdActivity with a "title" extra instead of a
                // separate screen.
                intent.putExtra("title", "修改密码");
                startActivity(intent);
            }
        });

        binding.tvXgysm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ChangeDocterCodeActivity.class);
                startActivity(intent);
            }
        });

        binding.tvMzsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceTimeActivity.class);
                startActivity(intent);
            }
        });

        binding.tvWdsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyCollectActivity.class);
                startActivity(intent);
            }
        });

        binding.tvCpsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product manual opens as a web page through WebviewActivity's static helper,
                // which takes a title and a page address.
                WebviewActivity.startActivity(mActivity, "产品说明书", "https://api.clinic-app.example/h5/index.html#/pages/instructions/ys");
            }
        });

        binding.tvZxzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row leads to permanent account deletion in LogoutActivity; it is separate
                // from the logout button below.
                Intent intent = new Intent(mActivity, LogoutActivity.class);
                startActivity(intent);
            }
        });

        binding.tvGy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AboutActivity.class);
                startActivity(intent);
            }
        });

        binding.btLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation pattern as on the deletion screen: cancel only hides the
                // dialog, sure hides it and then makes the request.
                BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_commom, Gravity.CENTER, false);
                dialog.setText(R.id.content, "确认退出登录")
                        .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.toggleDialog();
                            }
                        })
                        .setOnViewClick(R.id.sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.toggleDialog();
                                loginOut();
                            }
                        });
                // The first toggle shows the dialog after both handlers are attached.
                dialog.toggleDialog();
            }
        });
    }

    private void loginOut() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", preferences.getUserId());
            // Unlike the deletion request, logout also sends the stored token.
            jsonObject.put("token", preferences.getToken());
            showLoading();
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic-app.example/doctor-service/api/v2/passport/loginout", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object response, String msg) {
                    dismissLoading();
                    ToastUtils.show(mActivity, "退出登录成功");
                    // Preferences are cleared before navigating, so the login screen starts
                    // without the old session.
                    preferences.clear();
                    JPushInterface.clearAllNotifications(mActivity);
                    JPushInterface.setBadgeNumber(mActivity, 0);
                    JPushInterface.stopPush(mActivity.getApplicationContext());
                    // No task flags are set here; finishing the host instead removes only that
                    // activity, and any activities below it stay on the back stack.
                    Intent loginIntent = new Intent(mActivity,
                            LoginActivity.class);
                    // The host kept from onAttach is used, as the fragment may have been detached
                    // while the request was in flight.
                    mActivity.startActivity(loginIntent);
                    mActivity.finish();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view references held by the fragment once it is
        // destroyed.
        binding = null;
    }

}
