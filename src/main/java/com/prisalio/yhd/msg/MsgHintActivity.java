/*
 * Shows a paged list of reminder messages of one type, with pull-to-refresh, load-more,
 * mark-all-read and per-message read marking. startActivity passes the type as an intent extra,
 * and initView sets the title from it, wires the listeners and requests page 1. Each getMsgHint
 * reply replaces or extends the shared list, and the single adapter built by initMsgRecy displays
 * that list. currentPage is shared by refresh, load-more and the failure handlers. A successful
 * read-all triggers a refresh, and a tapped item navigates first and is then marked read through
 * readMsg.
 */
package com.prisalio.yhd.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.MsgHint;
import com.prisalio.yhd.databinding.ActivityMsgHintBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MsgHintActivity extends BaseActivity {
    ActivityMsgHintBinding binding;
    /**
     * Sent as messageType in both the list request and the read-all request; initView replaces it
     * with the intent extra.
     */
    String type = "";
    /**
     * 1-based number of the newest page requested: refresh resets it to 1, load-more increments
     * it, and a failed later page decrements it.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * The adapter holds this same instance, so rows are only cleared and appended here, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<MsgHint.MsgHintData> list = new ArrayList<>();

    /**
     * Stores type under the key initView reads; it must not be null, because initView calls equals
     * on it.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, MsgHintActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMsgHintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());
        // Default title, kept when the type matches none of the seven cases below.
        binding.viewTitle.tvViewTitle.setText("消息提醒");
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getStringExtra("type");
        if (type.equals("SCALE_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("体脂秤提醒");
        }
        if (type.equals("ORDER_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("订单评估");
        }
        if (type.equals("TASK_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("分配提醒");
        }
        if (type.equals("APPROVE_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("审批提醒");
        }
        if (type.equals("RISK_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("风险评估提醒");
        }
        if (type.equals("RECIPE_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("食谱提醒");
        }
        if (type.equals("REPORT_REMIND")) {
            binding.viewTitle.tvViewTitle.setText("总结提醒");
        }
        binding.viewTitle.tvViewTitleMenu.setText("一键已读");
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAllMsg();
            }
        });
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) ends the spinner after a fixed delay of one second, whether
                // or not the request has answered; the reload itself always restarts from page 1.
                refreshLayout.finishRefresh(1000);
                currentPage = 1;
                getMsgHint();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // The page advances before the request; getMsgHint rolls it back if the request
                // fails, so the next load-more asks for that page again.
                currentPage++;
                getMsgHint();
            }
        });
        // First load uses page 1, the initial value of currentPage.
        getMsgHint();
    }

    //获取消息列表
    private void getMsgHint() {
        try {
            JSONObject json = new JSONObject();
            // The reply is read with the page of its own request, not that of a later one.
            int page = currentPage;
            json.put("currentPage", page);
            json.put("messageType", type);
            json.put("pageSize", pageSize);
            json.put("role", preferences.getRole());
            // The request body carries page, type, page size and the role read from stored
            // preferences; the reply is parsed into MsgHint.
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/app-doctor/api/v2/board/system/remind/info", json, MsgHint.class, new JsonHttpRepSuccessListener<MsgHint>() {
                @Override
                public void onRequestSuccess(MsgHint msgHint, String msg) {
                    // Only a first-page result decides the empty state. An empty later page leaves
                    // the list visible as it was. A later page is not appended when the list
                    // already holds its rows (a refresh sent after it reloaded the list).
                    if (page == 1) {
                        list.clear();
                        list.addAll(msgHint.data);
                        if (msgHint.data.size() == 0) {
                            binding.tvNull.setVisibility(View.VISIBLE);
                            binding.refreshLayout.setVisibility(View.GONE);
                        } else {
                            binding.tvNull.setVisibility(View.GONE);
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (list.size() <= pageSize * (page - 1)) {
                        list.addAll(msgHint.data);
                    }
                    // Builds the adapter on the first reply; every later reply only redraws it.
                    initMsgRecy();

                    // Compares against currentPage, the newest page asked for. With dataTotal 25,
                    // after page 2 the check 25 <= 20 fails and load-more stays on; after page 3,
                    // 25 <= 30 holds and load-more is turned off.
                    if (msgHint.dataTotal <= pageSize * currentPage) {
                        binding.refreshLayout.setEnableLoadMore(false);
                    } else {
                        binding.refreshLayout.setEnableLoadMore(true);
                    }
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    // Only the newest load-more page is rolled back; a failed page 1, or a reply
                    // overtaken by a later request, leaves currentPage as it is.
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body,
                                    Map<String, String> headers) {
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            // JSONObject.put declares JSONException; any exception while building or sending the
            // request is only printed.
            e.printStackTrace();
        }
    }

    //一键已读
    private void readAllMsg() {
        try {
            JSONObject json = new JSONObject();
            json.put("messageType", type);
            AsynHttpRequest.httpPost(true, mActivity, "https://api.example/app-doctor/api/v2/board/oneClick/read", json, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object result, String msg) {
                    ToastUtils.show(mActivity, "已读标记成功");
                    // autoRefresh fires the refresh listener, which reloads from page 1 so the new
                    // read marks are shown.
                    binding.refreshLayout.autoRefresh();
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body,
                                    Map<String, String> headers) {
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //单条消息已读
    private void readMsg(int pos) {
        try {
            JSONObject json = new JSONObject();
            // The row is captured before the request so the success callback updates this same
            // object.
            MsgHint.MsgHintData item = list.get(pos);
            json.put("id", item.mid);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/app-doctor/api/v2/message/details", json, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object result, String msg) {
                    // The item clicked is marked, not the position, which a refresh before this
                    // reply can have moved.
                    item.isread = 1;
                    binding.recy.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body,
                                    Map<String, String> headers) {
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMsgRecy() {
        // The adapter is created once around list; later calls only redraw it, which is enough
        // because list is edited in place.
        if (binding.recy.getAdapter() == null) {
            binding.recy.setAdapter(new RecyclerAdapter<MsgHint.MsgHintData>(mActivity, list, R.layout.item_msg_hint) {
                @Override
                public void convert(RecycleHolder holder, MsgHint.MsgHintData item, int position) {
                    holder.setVisibility(R.id.ll11, View.VISIBLE);
                    // isread 0 shows the unread marker; any other value hides it.
                    if (item.isread == 0) {
                        holder.setVisibility(R.id.iv_weidu, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_weidu, View.GONE);
                    }
                    holder.setText2(R.id.tv_title11, item.title);
                    holder.setText2(R.id.tv_time11, item.createTime);
                    holder.setText2(R.id.tv_content11, item.content);
                }
            }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                    // A non-empty skipUrl opens a web page; otherwise skipParam, when present,
                    // opens a chat in mode 1 if it carries a recipeId and mode 0 if not. An item
                    // with neither does not navigate.
                    if (!TextUtils.isEmpty(list.get(position).skipUrl)) {
                        WebviewActivity.startActivity(mActivity, "", list.get(position).skipUrl);
                    } else if (list.get(position).skipParam != null) {
                        ChatActivity.startAct(mActivity, list.get(position).skipParam.recipeId == null ? 0 : 1, list.get(position).skipParam.chatId, list.get(position).skipParam.recipeId, list.get(position).skipParam.patientId, list.get(position).skipParam.chatName);
                    }
                    // Read marking runs after any navigation, and also for items that did not
                    // navigate.
                    readMsg(position);
                }
            }));
        } else {
            binding.recy.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Masks each digit that has three digits before it and four after it. For 12345678901, indices
     * 3 to 6 match, giving 123****8901. A 7-digit string has no such digit and comes back
     * unchanged. Null or shorter input is returned as is.
     */
    public String hideMiddleDigits(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() >= 7) {
            return phoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
        } else {
            return phoneNumber;
        }
    }
}
