package com.prisalio.yhd;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.MsgHomeBean;
import com.prisalio.yhd.databinding.ActivityMainBinding;
import com.prisalio.yhd.home.HomeFragment;
import com.prisalio.yhd.kanban.KanbanFragment;
import com.prisalio.yhd.mine.MineFragment;
import com.prisalio.yhd.msg.MsgFragment;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.patient.PatientFragment;
import com.prisalio.yhd.socket.ChatSocketController;
import com.prisalio.yhd.utils.LiveDataBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 主页：首页、消息、患者、看板、我的五个标签页，并保持聊天socket连接。
 */
public class MainActivity extends BaseActivity {
    /**
     * The running main screen; ChatActivity takes the socket controller from it.
     */
    public static MainActivity mainActivity;
    public ChatSocketController chatSocketController;
    ActivityMainBinding binding;

    HomeFragment homeFragment;
    MsgFragment msgFragment;
    PatientFragment patientFragment;
    KanbanFragment kanbanFragment;
    MineFragment mineFragment;
    Fragment currentFragment;
    /**
     * Set when a tap on the messages tab has just switched to it, so that the same tap does not
     * also count as a second tap on the tab already shown.
     */
    boolean msgTabJustChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mainActivity = this;

        initView();
        initSekot();
        initLiveData();
        getUnreadNum();
    }

    private void initView() {
        // The home tab is checked before the listener is set, then shown directly, since
        // checking an already checked button fires no change.
        binding.tabsRg.check(R.id.home_tab);
        binding.tabsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.msg_tab) {
                    msgTabJustChecked = true;
                }
                showTab(checkedId);
            }
        });
        //再次点击消息标签：滚动到第一条未读消息
        binding.msgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgTabJustChecked) {
                    msgTabJustChecked = false;
                } else if (msgFragment != null) {
                    msgFragment.scoll();
                }
            }
        });
        // Pages that Android restored on a re-creation are dropped, so showTab makes each tab's page once.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        showTab(R.id.home_tab);
    }

    /**
     * 切换标签页：每个 Fragment 只创建一次，之后只显示或隐藏
     */
    private void showTab(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment fragment;
        if (checkedId == R.id.msg_tab) {
            if (msgFragment == null) {
                msgFragment = new MsgFragment();
                transaction.add(R.id.fragment_container, msgFragment);
            }
            fragment = msgFragment;
        } else if (checkedId == R.id.patient_tab) {
            if (patientFragment == null) {
                patientFragment = new PatientFragment();
                transaction.add(R.id.fragment_container, patientFragment);
            }
            fragment = patientFragment;
        } else if (checkedId == R.id.kanban_tab) {
            if (kanbanFragment == null) {
                kanbanFragment = new KanbanFragment();
                transaction.add(R.id.fragment_container, kanbanFragment);
            }
            fragment = kanbanFragment;
        } else if (checkedId == R.id.mine_tab) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                transaction.add(R.id.fragment_container, mineFragment);
            }
            fragment = mineFragment;
        } else {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.fragment_container, homeFragment);
            }
            fragment = homeFragment;
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * 创建并连接聊天socket，连接的是当前用户
     */
    private void initSekot() {
        chatSocketController = new ChatSocketController(this);
        // Const.url sends it to the configured server when that setting is made.
        chatSocketController.initSekot(Const.url("wss://api.health.example/doctor-api/websocket?userId=" + preferences.getUserId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出登录等关闭主页时断开socket
        chatSocketController.stopSocket();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * socket收到新消息时刷新未读数和消息列表
     */
    private void initLiveData() {
        LiveDataBus.get().with("newmsg", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                getUnreadNum();
                if (msgFragment != null) {
                    msgFragment.refreshMsgChat();
                }
            }
        });
        LiveDataBus.get().with("newmsgsystem", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (msgFragment != null) {
                    msgFragment.refreshMsgSystem();
                }
            }
        });
    }

    /**
     * 获取未读消息数，显示在消息标签上：会话列表每个会话的未读数（wdTotal）之和
     */
    public void getUnreadNum() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", 1);
            jsonObject.put("keywords", "");
            // The same cap of 100 conversations as the messages tab's refresh.
            jsonObject.put("pageSize", 100);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.example/xwjk-doctor/api/v2/chat/new/chatMsg/list", jsonObject, MsgHomeBean.class, new JsonHttpRepSuccessListener<MsgHomeBean>() {
                @Override
                public void onRequestSuccess(MsgHomeBean response, String msg) {
                    int num = 0;
                    for (int i = 0; i < response.data.size(); i++) {
                        num += response.data.get(i).wdTotal;
                    }
                    // Counts above 99 are shown as "99+", as on the conversation rows.
                    if (num == 0) {
                        binding.tvMsgNum.setVisibility(View.GONE);
                    } else {
                        binding.tvMsgNum.setVisibility(View.VISIBLE);
                        binding.tvMsgNum.setText(num > 99 ? "99+" : "" + num);
                    }
                }

                @Override
                public void onRequestFail(String code, String msg) {

                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
