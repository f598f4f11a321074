/*
 * Shows one doctor's card: name, title, hospital and department, avatar, QR code, doctor code,
 * specialty, an HTML summary and a weekly visiting schedule. onCreate reads the doctor id from the
 * "did" extra and calls getDocterDetail, which falls back to the signed-in user's own id when none
 * was passed. The success callback stores the reply in docterInfo, turns on the share button
 * through setShare, then fills each view, hiding those whose value is empty. The share dialog is
 * built from docterInfo on the first tap and reused afterwards.
 */
package com.prisalio.yhd.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.DocterDetail;
import com.prisalio.yhd.bean.DocterTime;
import com.prisalio.yhd.databinding.ActivityDocterCardBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.ShareDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生专属名片
 */
public class DocterCardActivity extends BaseActivity {
    ActivityDocterCardBinding binding;
    // 医生id
    String docterId = "";
    /**
     * Created on the first share tap and kept, so later taps show the same dialog.
     */
    ShareDialog shareDialog;
    /**
     * Null until a doctor reply arrives; the share click handler reads it.
     */
    DocterDetail docterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDocterCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置状态栏高度
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("医生专属名片");
        // Null when the starter passed no "did" extra; getDocterDetail treats null and empty
        // alike.
        docterId = getIntent().getStringExtra("did");

        // The request runs once per activity creation; nothing here reloads it later.
        getDocterDetail();
    }

    /**
     * 获取医生详细信息
     */
    private void getDocterDetail() {
        try {
            JSONObject jsonParams = new JSONObject();
            // TextUtils.isEmpty covers both null and empty, so an absent id sends the current
            // user's id under both keys.
            jsonParams.put("userid", TextUtils.isEmpty(docterId) ? preferences.getUserId() : docterId);
            jsonParams.put("doctorId", TextUtils.isEmpty(docterId) ? preferences.getUserId() : docterId);
            AsynHttpRequest.httpPost(false, mActivity, "https://apis.example/xwjk-doctor/api/v2/doctor/doctorInfo", jsonParams, DocterDetail.class,
                    new JsonHttpRepSuccessListener<DocterDetail>() {
                        @Override
                        public void onRequestSuccess(DocterDetail result, String msg) {
                            try {
                                // Stored before setShare because the share click handler built
                                // there reads docterInfo.
                                docterInfo = result;
                                setShare();

                                // 姓名
                                if (TextUtils.isEmpty(result.userName)) {
                                    binding.tvName.setVisibility(View.GONE);
                                } else {
                                    binding.tvName.setVisibility(View.VISIBLE);
                                    binding.tvName.setText(result.userName);
                                }

                                // 级别
                                if (TextUtils.isEmpty(result.jobTitle)) {
                                    binding.tvLevel.setVisibility(View.GONE);
                                } else {
                                    binding.tvLevel.setVisibility(View.VISIBLE);
                                    binding.tvLevel.setText(result.jobTitle);
                                }

                                // 医院科室
                                binding.tvHospital.setText((TextUtils.isEmpty(result.hospitalName) ? "" : result.hospitalName) + " " + (TextUtils.isEmpty(result.deptName) ? "" : result.deptName));

                                // 头像
                                Glide.with(mActivity).load(result.headImg).apply(new RequestOptions().error(R.mipmap.ic_default_user)).into(binding.ivHeader);

                                // 二维码
                                if (TextUtils.isEmpty(result.kpqrcode)) {
                                    // INVISIBLE rather than GONE keeps the QR code's space in the
                                    // layout.
                                    binding.ivQrcode.setVisibility(View.INVISIBLE);
                                } else {
                                    binding.ivQrcode.setVisibility(View.VISIBLE);
                                    Glide.with(mActivity).load(result.kpqrcode).apply(new RequestOptions().error(R.mipmap.ic_img_default)).into(binding.ivQrcode);
                                }

                                // 医生编码
                                binding.tvCode.setText(TextUtils.isEmpty(result.doctorCode) ? "" : "医生码: " + result.doctorCode);

                                // 擅长领域
                                if (TextUtils.isEmpty(result.profile)) {
                                    binding.tvShanchang.setVisibility(View.GONE);
                                } else {
                                    binding.tvShanchang.setVisibility(View.VISIBLE);
                                    binding.tvShanchang.setText("擅长领域：" + result.profile);
                                }

                                // 出诊医院
                                if (TextUtils.isEmpty(result.hospitalName)) {
                                    binding.tvHospitalChuzhen.setVisibility(View.GONE);
                                } else {
                                    binding.tvHospitalChuzhen.setVisibility(View.VISIBLE);
                                    binding.tvHospitalChuzhen.setText("出诊医院：" + result.hospitalName);
                                }

                                // 简介
                                binding.webJianli.getSettings().setJavaScriptEnabled(false);
                                binding.webJianli.setBackgroundColor(Color.parseColor("#29bf91"));
                                // With a null base URL the page loads as about:blank, so relative
                                // links or images in the summary have no base to resolve against.
                                binding.webJianli.loadDataWithBaseURL(null, "<style>* {font-size:14px;line-height:20px;} p {color:#fff;} a {color:#3E62A6;} img {max-width:100%;} pre {font-size:12pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#29bf91;padding:5px;}</style>" + result.summary, "text/html", "utf-8", null);

                                // 出诊时间
                                // No schedule counts as no entries.
                                JSONArray jsonArray = new JSONArray(TextUtils.isEmpty(result.sittime) ? "[]" : result.sittime);
                                String sit = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Each entry is turned back into text and mapped by Gson into
                                    // DocterTime, whose days and type fields are compared as
                                    // strings below.
                                    DocterTime time = new Gson().fromJson(object.toString(), DocterTime.class);
                                    String day = "";
                                    // days runs "1" to "7", Monday to Sunday; other or missing values
                                    // give an empty day label but the half-day text is still appended.
                                    if ("1".equals(time.days)) {
                                        day = "周一";
                                    } else if ("2".equals(time.days)) {
                                        day = "周二";
                                    } else if ("3".equals(time.days)) {
                                        day = "周三";
                                    } else if ("4".equals(time.days)) {
                                        day = "周四";
                                    } else if ("5".equals(time.days)) {
                                        day = "周五";
                                    } else if ("6".equals(time.days)) {
                                        day = "周六";
                                    } else if ("7".equals(time.days)) {
                                        day = "周日";
                                    }

                                    // type "1" morning, "2" afternoon, "3" all day; any other or
                                    // missing type adds nothing. Example: days "2", type "1" appends
                                    // "周二 上午" followed by four spaces.
                                    if ("1".equals(time.type)) {
                                        sit += day + " 上午    ";
                                    } else if ("2".equals(time.type)) {
                                        sit += day + " 下午    ";
                                    } else if ("3".equals(time.type)) {
                                        sit += day + " 全天    ";
                                    }
                                }

                                // An empty result, from no entries or none with a known type,
                                // hides the schedule line.
                                if (TextUtils.isEmpty(sit)) {
                                    binding.tvTimeChuzhen.setVisibility(View.GONE);
                                } else {
                                    binding.tvTimeChuzhen.setVisibility(View.VISIBLE);
                                    binding.tvTimeChuzhen.setText("出诊时间：" + sit);
                                }
                            } catch (Exception e) {
                                // A failure while filling views stops at that point; views set
                                // before it keep their new values and no message is shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // Server-reported failure: only the message is shown and the card
                            // keeps its layout defaults.
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    private void setShare() {
        // The share icon and its click handler are put on the title menu only once a doctor has
        // loaded.
        binding.viewTitle.tvViewTitleMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog == null) {
                    // The QR code address is passed both as the share link and as the image.
                    String url = docterInfo.kpqrcode;
                    shareDialog = new ShareDialog(mActivity, "kp", docterInfo.userName, docterInfo.profile, url, docterInfo.kpqrcode);
                }
                shareDialog.show();
            }
        });
    }
}
