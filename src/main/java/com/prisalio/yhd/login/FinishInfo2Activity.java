/*
 * Second step of profile completion: receives the step-one values as Intent extras, lets the user
 * upload a certification photo, and posts everything to the finish endpoint. startAct writes the
 * extras under the same keys that initView reads back, so the two must keep matching names. The
 * photo takes the same pick-then-upload path as in step one and leaves the server path in imgUrl.
 * Next requires that upload before calling commit, while the title-bar skip calls commit directly.
 * A successful commit opens a dialog whose button leads to LoginActivity.
 */
package com.prisalio.yhd.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.UploadResponse;
import com.prisalio.yhd.databinding.ActivityFinishInfo2Binding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.net.MultipartRequest;
import com.prisalio.yhd.utils.GlideEngine;
import com.prisalio.yhd.utils.PermissionHelper;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishInfo2Activity extends BaseActivity {

    /**
     * FinishInfo1Activity passes its uploaded avatar path as header; commit later sends it as
     * headImg, and hospitalId travels under the key "hosId".
     */
    public static void startAct(Context context, String header, String userName, String hospitalId, String dept, String level) {
        Intent intent = new Intent(context, FinishInfo2Activity.class);
        intent.putExtra("header", header);
        intent.putExtra("userName", userName);
        intent.putExtra("hosId", hospitalId);
        intent.putExtra("dept", dept);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    ActivityFinishInfo2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFinishInfo2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        // Read once here from the launching Intent; commit sends these values exactly as read, so
        // an activity started without startAct posts nulls.
        header = getIntent().getStringExtra("header");
        userName = getIntent().getStringExtra("userName");
        hosId = getIntent().getStringExtra("hosId");
        dept = getIntent().getStringExtra("dept");
        level = getIntent().getStringExtra("level");

        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitle.setText("认证服务");
        binding.viewTitle.tvViewTitleMenu.setText("跳过");
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip goes straight to commit without the certification-photo check that Next
                // performs, so certImg is whatever imgUrl holds at that moment.
                commit();
            }
        });
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.ivHeader.setOnClickListener(new View.OnClickListener() {//添加图片或修改图片
            @Override
            public void onClick(View v) {
                // 进入相册
                PermissionHelper.getStorageAndCameraPermission(mActivity, new PermissionHelper.PermissionListener() {
                    @Override
                    public void allow() {
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .selectionMode(PictureConfig.SINGLE)
                                .isEnableCrop(false)
                                .isDragFrame(false)
                                .compressQuality(80)
                                .forResult(new OnResultCallbackListener() {
                                    @Override
                                    public void onResult(List result) {
                                        if (result == null || result.isEmpty()) {
                                            return;
                                        }
                                        // Prefers the compressed file, then the real path, then
                                        // the raw path; each fallback is tried only when the
                                        // previous value is null.
                                        imagePath = ((LocalMedia) result.get(0)).getCompressPath();
                                        if (imagePath == null) {
                                            imagePath = ((LocalMedia) result.get(0)).getRealPath();
                                        }
                                        if (imagePath == null) {
                                            imagePath = ((LocalMedia) result.get(0)).getPath();
                                        }
                                        // The upload starts right after the pick; a new pick
                                        // replaces imgUrl only if its own upload succeeds.
                                        doUploadTest();//上传
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                });
                    }
                });
            }
        });

        binding.btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//下一步
                // imgUrl is filled only by a successful upload, so this check also blocks Next
                // after a failed one.
                if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtils.show(mActivity, "请先上传认证照片");
                    return;
                }
                commit();
            }
        });
    }

    String header;
    String userName;
    String hosId;
    String dept;
    String level;

    /**
     * Shows no loading indicator, unlike the upload. Only the success callback moves the flow on,
     * to hint; both failure paths just toast and keep the screen.
     */
    private void commit() {
        try {
            JSONObject ob = new JSONObject();
            ob.put("userid", preferences.getUserId());
            ob.put("userName", userName);
            ob.put("hospitalId", hosId);
            ob.put("deptName", dept);
            ob.put("jobTitle", level);
            ob.put("headImg", header);
            // certImg is the server path from the upload, not the local imagePath.
            ob.put("certImg", imgUrl);
            AsynHttpRequest.httpPost(false, FinishInfo2Activity.this, "https://api.clinic-app.example/doctor/api/v2/passport/finish", ob, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object result, String msg) {
                    // Success is reported through the confirmation dialog rather than a toast.
                    hint();
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    // Transport failures get a fixed network toast; the status code, body and
                    // headers are ignored.
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hint() {
        BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_hint, Gravity.CENTER, false);
        // The sure button first closes the dialog, then starts LoginActivity.
        dialog.setOnViewClick(R.id.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.toggleDialog();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            }
        });
        // The same toggleDialog call opens the dialog here and closes it from the sure button.
        dialog.toggleDialog();
    }

    /**
     * Local path of the picked certification photo; it is also loaded into ivHeader after a
     * successful upload.
     */
    String imagePath = "";
    /**
     * Server save path of the certification photo; Next checks it and commit sends it as certImg.
     */
    String imgUrl = "";

    private void doUploadTest() {
        // Dismissed by both the response and the error listener, so every outcome clears it.
        showLoading();
        RequestQueue mRequestQueue = AsynHttpRequest.getRequestQueue(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("userid", preferences.getUserId());
        params.put("token", preferences.getToken());
        params.put("type", "images");//返回类型
        params.put("postfix", "jpg");//强制后缀
        List<File> list = new ArrayList<>();
        list.add(new File(imagePath));
        MultipartRequest multipartRequest = new MultipartRequest("https://api.clinic-app.example/doctor/api/v2/uploadFiles",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        dismissLoading();
                        try {
                            Utils.loge("====" + result);
                            JSONObject json = new JSONObject(result);
                            // Success requires code "0", and savePath comes from the first element
                            // of data. A missing code, an empty array or malformed JSON throws
                            // into the catch and shows the failure toast.
                            if (json.getString("code").equals("0")) {
                                JSONArray array = json.getJSONArray("data");
                                Gson gson = new Gson();
                                UploadResponse uploadResponse = gson.fromJson(array.getJSONObject(0).toString(), UploadResponse.class);
                                imgUrl = uploadResponse.savePath;
                                ToastUtils.show(mActivity, "上传成功");
                                //覆盖显示
                                Glide.with(mActivity).load(imagePath).into(binding.ivHeader);
                            } else {
                                ToastUtils.show(mActivity, "上传失败");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(mActivity, "上传失败");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                        ToastUtils.show(mActivity, "上传失败");
                    }
                }, "files", list, params);
        // The first attempt times out after 500,000 ms. The single retry's timeout grows by
        // 500,000 × 1.0 to 1,000,000 ms, so there are at most two attempts.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));//设置超时时间和重试次数
        mRequestQueue.add(multipartRequest);
    }
}
