/*
 * Shows the message screen: a strip of system reminder categories for roles 1, 5 and 6, and a
 * paged, searchable list of chat conversations. getMsg posts the page, keywords and page size,
 * then either replaces or extends msgHomeList. initMsgRecy binds that list once and afterwards
 * only notifies its adapter. getMsgSystem fills msgSystemHomeList, which the two adapters built in
 * initSystemRecy share as a collapsed and an expanded view. currentPage and isRefresh carry paging
 * state between the pull, load-more, search and external refresh entry points, and each reply
 * reads them back to decide how to apply its rows.
 */
package com.prisalio.yhd.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.bean.MsgHomeBean;
import com.prisalio.yhd.bean.MsgSystemHome;
import com.prisalio.yhd.databinding.FragmentMsgBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroy; every handler and reply callback here reaches
     * its views through it.
     */
    FragmentMsgBinding binding;
    private InputMethodManager imm;
    /**
     * Number of 25-row pages the chat list is taken to hold. It starts at 1, is reset to 1 by
     * search and pull-to-refresh, and is raised by load-more.
     */
    int currentPage = 1;
    /**
     * Search text sent with every chat request. A search therefore stays in effect for later
     * refreshes and pages until the field is searched again.
     */
    String keywords = "";
    int pageSize = 25;
    /**
     * Filled in place by getMsgSystem and read by both reminder adapters, so it is cleared and
     * refilled rather than replaced.
     */
    List<MsgSystemHome> msgSystemHomeList = new ArrayList<>();
    /**
     * Filled in place by getMsg and read by the chat adapter, by scoll and by the row click and
     * pin handlers.
     */
    List<MsgHomeBean.MsgHome> msgHomeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMsgBinding.inflate(inflater, container, false);
        setStatusBarHeight(binding.viewTitle);

        // initView needs binding to be set, and it also sends the first chat request.
        initView();
        Log.e("-", "oncreateview=====+");
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("-", "onResume=====+");
        // The unread count is asked of the host, which is cast to MainActivity. Then both lists
        // reload, so counts changed on other screens show when the user returns.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getUnreadNum();
        }
        refreshMsg();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Used only to hide the keyboard after a search.
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //设置系统消息
        if (preferences.getRole().equals("1") || preferences.getRole().equals("5") || preferences.getRole().equals("6")) {
            binding.llTop.setVisibility(View.VISIBLE);
            getMsgSystem();
            binding.ivTopChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly one of the two reminder lists is visible at a time, and the arrow
                    // image follows whichever one is shown.
                    if (binding.recyTop1.getVisibility() == View.VISIBLE) {
                        binding.recyTop1.setVisibility(View.GONE);
                        binding.recyTop2.setVisibility(View.VISIBLE);
                        binding.ivTopChange.setImageResource(R.mipmap.ic_up_gray);
                    } else {
                        binding.recyTop1.setVisibility(View.VISIBLE);
                        binding.recyTop2.setVisibility(View.GONE);
                        binding.ivTopChange.setImageResource(R.mipmap.ic_down_gray);
                    }
                }
            });
        } else {
            binding.llTop.setVisibility(View.GONE);
        }

        // 输入框搜索的点击事件
        binding.etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query. Returning false lets the field's default
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = binding.etMsg.getText().toString();
                    // Resetting to page 1 makes the reply replace the list instead of appending to
                    // it.
                    currentPage = 1;
                    getMsg();
                    imm.hideSoftInputFromWindow(binding.etMsg.getWindowToken(), 0);
                }
                return false;
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation closes after one second, whenever the reply arrives.
                // isRefresh is not set here, so only the first 25 rows are reloaded and earlier
                // pages are dropped.
                refreshLayout.finishRefresh(1000);
                currentPage = 1;
                getMsg();
                if (preferences.getRole().equals("1") || preferences.getRole().equals("5") || preferences.getRole().equals("6")) {
                    getMsgSystem();
                }
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load animation also closes after one second, independent of the reply.
                refreshLayout.finishLoadMore(1000);
                // currentPage is advanced before the request; getMsg rolls it back when the
                // request fails.
                currentPage++;
                getMsg();
            }
        });

        // First chat load when the view is created, with currentPage at 1.
        getMsg();
    }

    /**
     * Set by refreshMsg and refreshMsgChat. Every outcome of getMsg clears it, including a request
     * that throws while being built.
     */
    boolean isRefresh = false;

    //刷新消息（系统消息和聊天消息）
    public void refreshMsg() {
        // The flag is read when getMsg builds its request, so it must be set before the call.
        isRefresh = true;
        // Reminder categories are reloaded only for the roles that show the strip.
        if (preferences.getRole().equals("1") || preferences.getRole().equals("5") || preferences.getRole().equals("6")) {
            getMsgSystem();
        }
        getMsg();
    }

    //只刷新聊天消息
    public void refreshMsgChat() {
        // Reloads all chat rows already loaded, in one request, while keeping currentPage.
        isRefresh = true;
        getMsg();
    }

    //只刷新系统消息
    public void refreshMsgSystem() {
        // Same role check as initView, so other roles never send the reminder request.
        if (preferences.getRole().equals("1") || preferences.getRole().equals("5") || preferences.getRole().equals("6")) {
            getMsgSystem();
        }
    }

    /**
     * 滚动到第一条未读消息，没有未读消息则自动刷新
     */
    public void scoll() {
        // Stops at the first row with unread messages. Only when the loop reaches the last row and
        // none is unread does it start a refresh; an empty list does nothing.
        if (msgHomeList.size() > 0) {
            for (int i = 0; i < msgHomeList.size(); i++) {
                if (msgHomeList.get(i).wdTotal > 0) {
                    binding.recy.smoothScrollToPosition(i);
                    return;
                } else {
                    if (i == msgHomeList.size() - 1) {
                        binding.refreshLayout.autoRefresh();
                    }
                }
            }
        }
    }

    /**
     * 获取系统消息
     */
    private void getMsgSystem() {
        try {
            // The request carries only the role, and the reply is a JSON array of category
            // entries.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role", preferences.getRole());
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/xwjk-doctor/api/v2/board/system/remind", jsonObject, JSONArray.class, new JsonHttpRepSuccessListener<JSONArray>() {
                @Override
                public void onRequestSuccess(JSONArray response, String message) {
                    try {
                        // Clearing first means an empty array leaves the strip empty. A parse
                        // failure part way keeps the entries read before it.
                        msgSystemHomeList.clear();
                        int len = response.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = response.getJSONObject(i);
                                // Each array element is turned back into JSON text and mapped onto
                                // MsgSystemHome by Gson.
                                MsgSystemHome msgSystemHome = new Gson().fromJson(obj.toString(), MsgSystemHome.class);
                                msgSystemHomeList.add(msgSystemHome);
                            }
                        }
                        // Adapters must see the refilled list before the toggle visibility is
                        // decided.
                        initSystemRecy();
                        // The expand toggle is shown only with more than four system entries.
                        if (msgSystemHomeList.size() <= 4) {
                            binding.ivTopChange.setVisibility(View.GONE);
                        } else {
                            binding.ivTopChange.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(String code, String message) {
                    // A server-side failure only shows its message, so the previous entries stay
                    // on screen.
                    ToastUtils.show(mActivity, message);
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

    /**
     * 初始化系统消息
     */
    private void initSystemRecy() {
        // Both lists bind msgSystemHomeList. Adapters are created on the first reply, and later
        // replies only notify them.
        if (binding.recyTop1.getAdapter() == null) {
            RecyclerAdapter<MsgSystemHome> recyclerAdapter = new RecyclerAdapter<MsgSystemHome>(mActivity, msgSystemHomeList, R.layout.item_msg_system1) {
                @Override
                public void convert(RecycleHolder holder, MsgSystemHome data, int position) {
                    // The collapsed row shows shortName with its icon on the left.
                    TextView tvName = holder.getView(R.id.tv_name);
                    tvName.setText(data.shortName);

                    // The badge is hidden at zero, and counts above 99 show as 99+; for example
                    // 150 shows as 99+ and 7 as 7.
                    if (data.unRead != 0) {
                        holder.setVisibility(R.id.tv_num, View.VISIBLE);
                        holder.t(R.id.tv_num, data.unRead > 99 ? "99+" : "" + data.unRead);
                    } else {
                        holder.setVisibility(R.id.tv_num, View.GONE);
                    }

                    //图标
                    if (data.msgType.equals("SCALE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_tizhicheng, 0, 0, 0);
                    }
                    if (data.msgType.equals("ORDER_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_dingdan, 0, 0, 0);
                    }
                    if (data.msgType.equals("TASK_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_fenpei, 0, 0, 0);
                    }
                    if (data.msgType.equals("APPROVE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_shenpi, 0, 0, 0);
                    }
                    if (data.msgType.equals("RISK_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_fengxian, 0, 0, 0);
                    }
                    if (data.msgType.equals("RECIPE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_shipu, 0, 0, 0);
                    }
                    if (data.msgType.equals("REPORT_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_zongjie, 0, 0, 0);
                    }
                }
            };
            recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                    // The type is read from the shared list at click time and opens that reminder
                    // list.
                    MsgHintActivity.startActivity(mActivity, msgSystemHomeList.get(position).msgType);
                }
            });
            binding.recyTop1.setAdapter(recyclerAdapter);
        } else {
            binding.recyTop1.getAdapter().notifyDataSetChanged();
        }

        if (binding.recyTop2.getAdapter() == null) {
            RecyclerAdapter<MsgSystemHome> recyclerAdapter = new RecyclerAdapter<MsgSystemHome>(mActivity, msgSystemHomeList, R.layout.item_msg_system2) {
                @Override
                public void convert(RecycleHolder holder, MsgSystemHome data, int position) {
                    // The expanded row shows the full name with its icon above, using the large
                    // icon variants.
                    TextView tvName = holder.getView(R.id.tv_name);
                    tvName.setText(data.name);
                    if (data.unRead != 0) {
                        holder.setVisibility(R.id.tv_num, View.VISIBLE);
                        holder.t(R.id.tv_num, data.unRead > 99 ? "99+" : "" + data.unRead);
                    } else {
                        holder.setVisibility(R.id.tv_num, View.GONE);
                    }

                    //图标
                    if (data.msgType.equals("SCALE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_tizhicheng_bg, 0, 0);
                    }
                    if (data.msgType.equals("ORDER_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_dingdan_bg, 0, 0);
                    }
                    if (data.msgType.equals("TASK_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_fenpei_bg, 0, 0);
                    }
                    if (data.msgType.equals("APPROVE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_shenpi_bg, 0, 0);
                    }
                    if (data.msgType.equals("RISK_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_fengxian_bg, 0, 0);
                    }
                    if (data.msgType.equals("RECIPE_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_shipu_bg, 0, 0);
                    }
                    if (data.msgType.equals("REPORT_REMIND")) {
                        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_msg_zongjie_bg, 0, 0);
                    }

                }
            };
            recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                    // Same click target as the collapsed list.
                    MsgHintActivity.startActivity(mActivity, msgSystemHomeList.get(position).msgType);
                }
            });
            binding.recyTop2.setAdapter(recyclerAdapter);
        } else {
            binding.recyTop2.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 获取消息信息
     */
    private void getMsg() {
        try {
            JSONObject jsonObject = new JSONObject();
            // While isRefresh is set, page 1 is always requested regardless of currentPage,
            // because the page size below grows to cover all loaded pages. The reply is read
            // with the page and flag of its own request, not those of a later one.
            int page = isRefresh ? 1 : currentPage;
            boolean refresh = isRefresh;
            jsonObject.put("currentPage", page);
            jsonObject.put("keywords", keywords);
            // On a refresh the size covers every loaded page, capped at 100. For example,
            // currentPage 3 gives 75 rows, and currentPage 6 gives 150, which is cut to 100.
            int pageSzie;
            if (isRefresh) {
                pageSzie = pageSize * currentPage < 100 ? pageSize * currentPage : 100;
            } else {
                pageSzie = pageSize;
            }
            jsonObject.put("pageSize", pageSzie);
            // The reply is mapped onto MsgHomeBean, which carries the rows in data and the server
            // count in dataTotal.
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/xwjk-doctor/api/v2/chat/new/chatMsg/list", jsonObject, MsgHomeBean.class, new JsonHttpRepSuccessListener<MsgHomeBean>() {
                @Override
                public void onRequestSuccess(MsgHomeBean response, String message) {
                    // A reply for page 1 or for a refresh replaces the list; any other page is
                    // appended, unless the list already holds its rows (a refresh sent after it
                    // reloaded them). The empty view is only updated on replacement, so an empty
                    // later page leaves the list visible.
                    if (page == 1) {
                        msgHomeList.clear();
                        msgHomeList.addAll(response.data);
                        //如果请求过多，限制在100条
                        if (refresh && pageSize * currentPage >= 100) {
                            // With pageSize 25, a cap of 100 rows equals four pages. A refresh at
                            // currentPage 6 therefore comes back as one 100-row page, and the next
                            // load-more asks for page 5, rows 101 to 125.
                            currentPage = 4;
                        }
                        // An empty first page swaps the list for the empty notice, which also
                        // hides the pull-to-refresh container.
                        if (msgHomeList.size() == 0) {
                            binding.tvNull.setVisibility(View.VISIBLE);
                            binding.refreshLayout.setVisibility(View.GONE);
                        } else {
                            binding.tvNull.setVisibility(View.GONE);
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (msgHomeList.size() <= pageSize * (page - 1)) {
                        // For example, a reply for page 3 is added only while the list holds at
                        // most 50 rows.
                        msgHomeList.addAll(response.data);
                    }
                    initMsgRecy();
                    Log.e("total", "tt=====+" + response.dataTotal);
                    Log.e("total", "tt=====+" + pageSize * currentPage);
                    // Load-more stays on while the server total exceeds what the loaded pages
                    // hold. A total of 60 at currentPage 2 (50 rows) keeps it on; at currentPage 3
                    // (75 rows) it turns off.
                    if (response.dataTotal <= pageSize * currentPage) {
                        binding.refreshLayout.setEnableLoadMore(false);
                    } else {
                        binding.refreshLayout.setEnableLoadMore(true);
                    }
                    // Cleared once the reply is applied, so the next load-more or search builds a
                    // normal 25-row request.
                    isRefresh = false;
                }

                @Override
                public void onRequestFail(String code, String message) {
                    isRefresh = false;
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, message);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    isRefresh = false;
                    // Same rollback as for a server-reported failure, applied only when no later
                    // page was requested meanwhile.
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            // A request that throws while being built must still clear the flag, or later
            // load-more requests would keep asking for page 1.
            isRefresh = false;
            e.printStackTrace();
        }
    }

    /**
     * 初始话消息列表
     */
    private void initMsgRecy() {
        // The adapter is created once over msgHomeList. Later replies change that list in place
        // and only notify.
        if (binding.recy.getAdapter() != null) {
            binding.recy.getAdapter().notifyDataSetChanged();
        } else {
            RecyclerAdapter<MsgHomeBean.MsgHome> recyclerAdapter = new RecyclerAdapter<MsgHomeBean.MsgHome>(mActivity, msgHomeList, R.layout.item_msg) {
                @Override
                public void convert(RecycleHolder holder, MsgHomeBean.MsgHome data, int position) {
                    // The avatar view is tagged with the chat it now shows, for a combined avatar
                    // that arrives later.
                    holder.getView(R.id.iv_header).setTag(R.id.iv_header, data);
                    //type:1群聊 0个人 2系统
                    if (data.type == 2) {
                        // System rows get a fixed title and icon, with no tag and no pin button.
                        holder.t(R.id.tv_title, "系统消息");
                        holder.imgResR(R.id.iv_header, R.mipmap.ic_msg_system);
                        holder.setVisibility(R.id.tv_tag, View.GONE);
                        holder.setVisibility(R.id.btnTop, View.GONE);
                    } else {
                        // Rows other than system rows show the pin button and use the group name
                        // as title.
                        holder.setVisibility(R.id.btnTop, View.VISIBLE);
                        holder.t(R.id.tv_title, data.groupname);
                        if (data.type == 0) {
                            // A one-to-one chat shows the first member's avatar. A URL from the
                            // file host with no processing parameter gets one that resizes it to
                            // width 100.
                            if (data.userChatMember.size() > 0) {
                                if (data.userChatMember.get(0).headImg.contains("files.example") && !data.userChatMember.get(0).headImg.contains("x-oss-process=image")) {
                                    holder.imgNetR(R.id.iv_header, data.userChatMember.get(0).headImg + "?x-oss-process=image/resize,w_100");
                                } else {
                                    holder.imgNetR(R.id.iv_header, data.userChatMember.get(0).headImg);
                                }
                            }
                        } else if (data.type == 1) {
                            if (data.userChatMember.size() > 0) {
                                RoundImageView ivHeader = holder.getView(R.id.iv_header);
                                // At most four member avatars are combined, so seven members give
                                // an array of four and two give two. Each URL is rewritten as for
                                // one-to-one chats.
                                String[] strings = new String[data.userChatMember.size() > 4 ? 4 : data.userChatMember.size()];
                                for (int i = 0; i < (data.userChatMember.size() > 4 ? 4 : data.userChatMember.size()); i++) {
                                    if (data.userChatMember.get(i).headImg.contains("files.example") && !data.userChatMember.get(i).headImg.contains("x-oss-process=image")) {
                                        strings[i] = data.userChatMember.get(i).headImg + "?x-oss-process=image/resize,w_100";
                                    } else {
                                        strings[i] = data.userChatMember.get(i).headImg;
                                    }
                                }
                                // Builds one square avatar of size 55 with 2-unit white gaps
                                // between tiles, using the default user image as placeholder.
                                CombineBitmap.init(mActivity)
                                        .setLayoutManager(new WechatLayoutManager())
                                        .setSize(55)
                                        .setGap(2)
                                        .setGapColor(Color.parseColor("#ffffff"))
                                        .setPlaceholder(R.mipmap.ic_default_user)
                                        .setUrls(strings)
                                        .setOnProgressListener(new OnProgressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onComplete(Bitmap resource) {
                                                // The combined bitmap arrives later; a reused row
                                                // that shows another chat by then keeps its avatar.
                                                if (ivHeader.getTag(R.id.iv_header) == data) {
                                                    ivHeader.setImageBitmap(resource);
                                                }
                                            }
                                        })
                                        .build();
                            }
                        }
                    }
                    // Time and last message text come preformatted from the server.
                    holder.t(R.id.tv_time, data.sendTimeFormat);
                    holder.t(R.id.tv_content, data.lastMsgcontent);
                    Log.i("===", "======weidu--" + data.wdTotal);
                    // Unread badge follows the same rule as the reminder badges: hidden at zero,
                    // and 99+ above 99.
                    if (data.wdTotal == 0) {
                        holder.setVisibility(R.id.tv_new, View.GONE);
                    } else {
                        holder.setVisibility(R.id.tv_new, View.VISIBLE);
                        holder.t(R.id.tv_new, data.wdTotal > 99 ? "99+" : ("" + data.wdTotal));
                    }
                    LinearLayout llMsg = holder.getView(R.id.ll_msg);
                    Button btnTop = holder.getView(R.id.btnTop);
                    // isTop 0 shows the green pin label and hides the pinned marker. Any other
                    // value shows the grey unpin label and the marker.
                    if (data.isTop == 0) {
                        btnTop.setText("置顶");
                        btnTop.setBackgroundColor(Color.parseColor("#29bf91"));
                        holder.setVisibility(R.id.iv_istop, View.GONE);
                    } else {
                        btnTop.setText("取消置顶");
                        btnTop.setBackgroundColor(Color.parseColor("#999999"));
                        holder.setVisibility(R.id.iv_istop, View.VISIBLE);

                    }
                    btnTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the row's current state; setTop sends the opposite.
                            setTop(data.chatId, data.isTop);
                        }
                    });
                    holder.click(R.id.ll_msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A system row opens the list of system reminders instead of a chat.
                            if (data.type == 2) {
                                MsgHintActivity.startActivity(mActivity, "SYSTEM_REMIND");
                            } else {
                                // The row's fields are read from msgHomeList at the bound position
                                // when the row is clicked.
                                ChatActivity.startAct(mActivity, msgHomeList.get(position).type, msgHomeList.get(position).chatId, msgHomeList.get(position).recipeId, msgHomeList.get(position).userId, msgHomeList.get(position).groupname);
                                //点击后这个会话的通知都取掉
                                for (int i = MyApplication.chatNotifacationList.size() - 1; i >= 0; i--) {
                                    // Each recorded push notification with this chat's id is
                                    // cleared from the notification shade through JPush.
                                    if (msgHomeList.get(position).chatId.equals(MyApplication.chatNotifacationList.get(i).chatId)) {
                                        JPushInterface.clearNotificationById(mActivity, MyApplication.chatNotifacationList.get(i).notifactionId);
                                    }
                                }
                            }
                        }
                    });
                }
            };
            binding.recy.setAdapter(recyclerAdapter);
        }
    }

    /**
     * 设置会话置顶
     */
    private void setTop(String chatId, int isTop) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", chatId);
            // The server receives the new state: a pinned chat (1) is sent "0", and any other
            // value is sent "1".
            jsonObject.put("isTop", isTop == 1 ? "0" : "1");
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/xwjk-doctor/api/v2/chat/chatMerge", jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                @Override
                public void onRequestSuccess(Object response, String message) {
                    // On success, every row with this chat id takes the new state locally, without
                    // reloading the list from the server.
                    for (int i = 0; i < msgHomeList.size(); i++) {
                        if (msgHomeList.get(i).chatId.equals(chatId)) {
                            msgHomeList.get(i).isTop = isTop == 1 ? 0 : 1;
                        }
                    }
                    // A full notify redraws the pin labels and markers of all rows.
                    binding.recy.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onRequestFail(String code, String message) {
                    // On failure nothing changes locally, so the row keeps its old pin state.
                    ToastUtils.show(mActivity, message);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view binding. The fragment goes only with its activity, and answers that
        // come later for a destroyed activity are not delivered (AsynHttpRequest).
        binding = null;
    }
}
