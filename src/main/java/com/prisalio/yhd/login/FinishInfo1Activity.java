/*
 * First step of profile completion: gathers an avatar, name, hospital, department and job title,
 * then hands them to FinishInfo2Activity.startAct. Each picker writes into the activity's fields.
 * The avatar goes from the photo picker through doUploadTest, which stores the server's save path
 * in imgUrl. The hospital arrives in onActivityResult from FinishInfoHospitalActivity, and the
 * department and job title come back from bottom dialogs. The Next handler reads those fields and
 * refuses to continue until each is set, so an avatar counts only once its upload has succeeded.
 */
package com.prisalio.yhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.UploadResponse;
import com.prisalio.yhd.databinding.ActivityFinishInfo1Binding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.MultipartRequest;
import com.prisalio.yhd.utils.GlideEngine;
import com.prisalio.yhd.utils.PermissionHelper;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.DeptBottomDialog;
import com.prisalio.yhd.view.LevelBottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishInfo1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFinishInfo1Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    ActivityFinishInfo1Binding binding;

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitle.setText("填写个人信息");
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
                        // Runs only after the storage and camera permission callback allows it;
                        // opens the gallery for one image, with no cropping.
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
                                        // Takes the compressed file if there is one, else the real
                                        // path, else the raw path; each fallback runs only when
                                        // the previous value is null. The chosen file is uploaded
                                        // at once.
                                        imagePath = ((LocalMedia) result.get(0)).getCompressPath();
                                        if (imagePath == null) {
                                            imagePath = ((LocalMedia) result.get(0)).getRealPath();
                                        }
                                        if (imagePath == null) {
                                            imagePath = ((LocalMedia) result.get(0)).getPath();
                                        }
                                        doUploadTest();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                });
                    }
                });
            }
        });

        binding.tvHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择医院
                Intent intent = new Intent(mActivity, FinishInfoHospitalActivity.class);
                // The reply is handled in onActivityResult, which looks at the result code and the
                // extras rather than this request code.
                startActivityForResult(intent, 0);
            }
        });
        binding.tvDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择科室
                DeptBottomDialog dialog = new DeptBottomDialog(mActivity);
                dialog.setListener(new DeptBottomDialog.OnSelectListener() {
                    @Override
                    public void select(String deptName) {
                        // Kept in the field that Next checks and shown on the same view that
                        // opened the dialog.
                        dept = deptName;
                        binding.tvDept.setText(dept);
                    }
                });
                dialog.toggleDialog();
            }
        });
        binding.tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择职称
                LevelBottomDialog dialog = new LevelBottomDialog(mActivity);
                dialog.setListener(new LevelBottomDialog.OnSelectListener() {
                    @Override
                    public void select(String jobTitle) {
                        level = jobTitle;
                        binding.tvLevel.setText(level);
                    }
                });
                dialog.toggleDialog();
            }
        });

        binding.btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//下一步
                // imgUrl is set only by a successful upload, so an image that was picked but
                // failed to upload still blocks Next.
                if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtils.show(mActivity, "请先上传头像");
                    return;
                }
                // Only an empty name is refused; the text is passed on without trimming.
                if (TextUtils.isEmpty(binding.etName.getText())) {
                    ToastUtils.show(mActivity, "请先输入姓名");
                    return;
                }
                // hospitalId can also be null after a reply that lacks that extra;
                // TextUtils.isEmpty treats null as empty, so Next stays blocked in that case too.
                if (TextUtils.isEmpty(hospitalId)) {
                    ToastUtils.show(mActivity, "请先选择医院");
                    return;
                }
                if (TextUtils.isEmpty(dept)) {
                    ToastUtils.show(mActivity, "请先选择科室");
                    return;
                }
                if (TextUtils.isEmpty(level)) {
                    ToastUtils.show(mActivity, "请先选择职称");
                    return;
                }
                // The avatar's server path, not the local file, is what the next step receives as
                // its header extra.
                FinishInfo2Activity.startAct(mActivity, imgUrl, binding.etName.getText().toString(), hospitalId, dept, level);
            }
        });

    }

    /**
     * Selection state shared by the pickers and the Next check; each field starts empty, so Next
     * refuses until it is filled.
     */
    String hospitalId = "";
    String dept = "";//科室
    String level = "";//职称
    /**
     * Local path of the last picked image, used both for the upload and for the preview after
     * success.
     */
    String imagePath = "";
    /**
     * Server save path from the last successful upload; it stays empty until one succeeds.
     */
    String imgUrl = "";

    /**
     * Uploads imagePath as the "files" part, with the user's credentials and fixed type/postfix
     * parameters, on the app's one Volley queue.
     */
    private void doUploadTest() {
        // Both the response listener and the error listener dismiss this indicator, so every
        // outcome clears it.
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
                            // Success requires code "0", and the first element of the data array
                            // carries savePath. A missing code, an empty data array or malformed
                            // JSON throws and falls into the catch, which shows the same failure
                            // toast as a non-zero code.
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
        // Volley starts with a 500,000 ms timeout and allows one retry with multiplier 1.0. The
        // retry's timeout grows by 500,000 × 1.0 to 1,000,000 ms, so the upload gets at most two
        // attempts.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));//设置超时时间和重试次数
        mRequestQueue.add(multipartRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A hospital choice is taken only when the result comes back as RESULT_CANCELED with data
        // attached. Any other result leaves hospitalId and the label unchanged.
        if (resultCode == RESULT_CANCELED && data != null) {
            hospitalId = data.getStringExtra("hospitalId");
            binding.tvHospital.setText(data.getStringExtra("hospitalName"));
        }
    }


}
