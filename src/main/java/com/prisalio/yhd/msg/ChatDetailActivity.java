/*
 * Shows the settings for one chat: the patient's name, sex, remark name, phone, tags, avatar and
 * pin state, plus a horizontal row of members. The ids come in as extras through startActivity and
 * are read once in initView. getData posts them on every onResume and fills the screen again, so
 * edits made in the web pages it opens show up on return. The response is kept in chatDetail, and
 * the pin toggle in setTop reads and updates its istop flag, so it relies on a fetch having
 * succeeded first.
 */
package com.prisalio.yhd.msg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.ChatDetailBean;
import com.prisalio.yhd.databinding.ActivityChatDetailBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

public class ChatDetailActivity extends BaseActivity {
    ActivityChatDetailBinding binding;
    /**
     * Last successful detail response; null until the first fetch returns. After each successful
     * setTop its istop is kept in step with the pin toggle.
     */
    ChatDetailBean chatDetail;
    String chatName;
    String groupName;
    String chatId;
    String recipeId;
    String patientId;
    /**
     * tags and chatName are copied from the latest response and used to build the label page link.
     */
    String tags;

    /**
     * Entry point that packs the four ids as string extras under the keys initView reads back. Any
     * of them may be null, and getData sends an empty or null recipeId as "0".
     */
    public static void startActivity(Context context, String chatId, String recipeId, String patientId, String groupName) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means that coming back from any opened page also
        // reloads, at the cost of one request per resume.
        getData();
    }

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());

        chatId = getIntent().getStringExtra("chatId");
        recipeId = getIntent().getStringExtra("recipeId");
        patientId = getIntent().getStringExtra("patientId");
        groupName = getIntent().getStringExtra("groupName");
        binding.viewTitle.tvViewTitle.setText("聊天详情");
        // Horizontal layout for the member row; its adapter is set only after the first fetch
        // succeeds.
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.tvHzxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//查看患者详情
                WebviewActivity.startActivity(mActivity, "患者详情", "https://apis.example/doctorH5/index.html#/pages/manage/silk_details?id=" + patientId + "&recipeId=" + recipeId + "&role=" + preferences.getRole() + "&userid=" + preferences.getUserId());
            }
        });
        binding.llSzbz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//设置患者备注和标签
                // The tags and chatName values come from the last successful fetch, and until
                // that fetch arrives they are null and go into the URL as "null".
                WebviewActivity.startActivity(mActivity, "设置患者备注和标签", "https://apis.example/doctorH5/index.html#/pages/prescribing/label/label?tags=" + Uri.encode(tags) + "&chatId=" + chatId + "&userid=" + preferences.getUserId() + "&chatName=" + Uri.encode(chatName) + "&recipeId=" + recipeId + "&patientId=" + patientId);
            }
        });
        binding.tvLtjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "聊天记录", "https://apis.example/doctorH5/index.html#/pages/msg/msg_record?chatId=" + chatId + "&userid=" + preferences.getUserId());
            }
        });
        binding.tvZdlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTop();
            }
        });
    }

    /**
     * Sends the opposite of the current pin state as a string: istop 1 sends "0", and any other
     * value sends "1". The local flag is flipped and the button selection updated only on success,
     * so a failed request leaves both unchanged. If chatDetail is still null, the exception is
     * caught below and nothing is sent.
     */
    private void setTop() {
        try {
            JSONObject json = new JSONObject();
            json.put("chatId", chatId);
            json.put("isTop",chatDetail.chatSetDetails.istop==1?"0":"1");
            AsynHttpRequest.httpPost(false, mActivity, "https://apis.example/xwjk-doctor/api/v2/chat/chatMerge", json, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object data, String msg) {
                    // Flips by the same rule as the request: 1 becomes 0 and anything else becomes
                    // 1, so a second tap reverses the first.
                    chatDetail.chatSetDetails.istop=chatDetail.chatSetDetails.istop==1?0:1;
                    Log.e("====","========--"+(chatDetail.chatSetDetails.istop==1));
                    binding.tvZdlt.setSelected(chatDetail.chatSetDetails.istop==1);

                }

                @Override
                public void onRequestFail(String code, String msg) {
                    // Failure reported by the server: its message is shown and no state changes.
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    // Transport error, such as no connection or a bad status; only a generic toast
                    // is shown.
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            JSONObject json = new JSONObject();
            json.put("chatId", chatId);
            // An empty or null recipeId is sent as "0"; chatId and patientId are sent as given.
            json.put("recipeId", TextUtils.isEmpty(recipeId)?"0":recipeId);
            json.put("patientId", patientId);
            AsynHttpRequest.httpPost(false, mActivity, "https://apis.example/xwjk-doctor/api/v2/chat/chatDetails", json, ChatDetailBean.class, new JsonHttpRepSuccessListener<ChatDetailBean>() {
                @Override
                public void onRequestSuccess(ChatDetailBean data, String msg) {
                    // Has its own try, so a missing part of the response stops the filling of
                    // views without crashing the callback. Views already set keep their new
                    // values.
                    try {
                        chatDetail = data;
                        tags = data.chatSetDetails.tags;
                        chatName = data.chatSetDetails.chatname;
                        // Sex 1 and 2 map to the two labels, and any other value shows the unknown
                        // label.
                        binding.tvNameSex.setText(data.userDetails.userName + "    " + (data.userDetails.sex == 1 ? "男" : data.userDetails.sex == 2 ? "女" : "未知"));
                        // The remark line is hidden when there is no chat name, so an empty remark
                        // does not leave a bare label.
                        if(TextUtils.isEmpty(data.chatSetDetails.chatname)){
                            binding.tvBeizhu.setVisibility(View.GONE);
                        }else{
                            binding.tvBeizhu.setVisibility(View.VISIBLE);
                            binding.tvBeizhu.setText("备注名："+data.chatSetDetails.chatname);
                        }
                        binding.tvDianhua.setText("电话："+data.userDetails.mobile);
                        binding.tvBz.setText(data.chatSetDetails.tags);
                        binding.tvZdlt.setSelected(data.chatSetDetails.istop==1);

                        // Glide shows the default user image if the avatar fails to load.
                        Glide.with(mActivity).load(data.userDetails.gyhHeadimg).apply(new RequestOptions().error(R.mipmap.ic_default_user)).into(binding.ivHeader);

                        // A new adapter is built on every fetch and replaces the previous member
                        // list.
                        initMemberRecy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMemberRecy() {
        // Binds each member's name and avatar; tapping an item does nothing.
        binding.recy.setAdapter(new RecyclerAdapter<ChatDetailBean.Member>(mActivity, chatDetail.memberList,
                R.layout.item_chat_member) {
            @Override
            public void convert(RecycleHolder holder, ChatDetailBean.Member data, int pos) {
                ((TextView) holder.getView(R.id.tv_name)).setText(data.userName);
                holder.imgNetCUser(R.id.iv_header, data.headImg);
            }
        }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int pos) {
            }
        }));
    }
}
