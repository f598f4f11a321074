/*
 * Wraps a single private SharedPreferences file that holds the login token, user id, role, name,
 * avatar, profile-completion flag and first-launch flag, with one getter and one setter per key.
 * One instance is created lazily and reused. Every setter writes with apply(), which updates the
 * in-memory values at once, so a get straight after a set sees the new value, while the disk write
 * happens in the background.
 */
package com.prisalio.yhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：登录用户的信息和首次启动标记，保存在 SharedPreferences 中。
 * 字符串取值未保存时返回 ""，不会返回 null。
 */
public class MyPreferences {

    /**
     * File name of the store. Values saved under one name are not visible under another, so
     * changing it starts from an empty store.
     */
    private static final String NAME = "yhd_preferences";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ROLE = "role";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_HEADER_IMG = "headerImg";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_IS_FIRST = "isFirst";

    private static MyPreferences instance;

    private final SharedPreferences sp;

    private MyPreferences(Context context) {
        // Uses the application context, so the singleton holds no reference to the Activity it was
        // first created from.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance. Once the instance
     * exists, the context argument is ignored.
     */
    public static synchronized MyPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreferences(context);
        }
        return instance;
    }

    public String getToken() {
        return sp.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        sp.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getUserId() {
        return sp.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        sp.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * 角色，如 "3"、"5"、"7"；未保存时为 ""。
     */
    public String getRole() {
        return sp.getString(KEY_ROLE, "");
    }

    public void setRole(String role) {
        sp.edit().putString(KEY_ROLE, role).apply();
    }

    public String getUserName() {
        return sp.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        sp.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getHeaderImg() {
        return sp.getString(KEY_HEADER_IMG, "");
    }

    public void setHeaderImg(String headerImg) {
        sp.edit().putString(KEY_HEADER_IMG, headerImg).apply();
    }

    /**
     * 医生是否已完善个人资料：0 未完善，1 已完善；未保存时为 0。
     */
    public int getIsFinish() {
        return sp.getInt(KEY_IS_FINISH, 0);
    }

    public void setIsFinish(int isFinish) {
        sp.edit().putInt(KEY_IS_FINISH, isFinish).apply();
    }

    /**
     * 是否首次启动（还未同意隐私协议），未保存时为 true。
     */
    public boolean getIsFirst() {
        return sp.getBoolean(KEY_IS_FIRST, true);
    }

    public void setIsFirst(boolean isFirst) {
        sp.edit().putBoolean(KEY_IS_FIRST, isFirst).apply();
    }

    /**
     * 退出登录、注销：清除保存的全部信息。
     */
    public void clear() {
        // Clears every key, including the first-launch flag, so getIsFirst returns true again
        // afterwards.
        sp.edit().clear().apply();
    }
}
