package com.prisalio.yhd;

import android.app.Application;
import android.text.TextUtils;

import com.prisalio.yhd.bean.ChatNotifacation;
import com.prisalio.yhd.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public static MyApplication instance;
    //聊天通知，用于打开会话时清除
    public static List<ChatNotifacation> chatNotifacationList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //已登录的用户（有token）启动时直接启动第三方SDK
        if (!TextUtils.isEmpty(MyPreferences.getInstance(this).getToken())) {
            initSdk();
        }
    }

    //同意协议或登录后再启动第三方SDK
    public void initSdk() {
        JPushInterface.init(this);
    }
}
