/*
 * Wraps Android runtime permission requests in a two-step flow. Each public get… method passes a
 * rationale message, a settings message and one or more permissions to getNeedPermission, which
 * calls allow() at once if every permission is already granted. Otherwise the shared appDialog
 * shows the rationale; confirming it starts the system prompt through RxPermissions, which calls
 * allow() on a full grant or else opens a second dialog leading to the app's details page in
 * system settings. Overloads taking a PRefuseListener also report cancel clicks through refuse().
 */
package com.prisalio.yhd.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalio.yhd.R;
import com.prisalio.yhd.view.BaseDialog;

/**
 * 权限管理类
 */
public class PermissionHelper {

    /**
     * Shared across all request dialogs so that a second request arriving while one rationale
     * dialog is showing is dropped instead of stacking a second dialog; null once it is closed.
     */
    public static BaseDialog appDialog;

    public interface PermissionListener {
        /**
         * Invoked when all requested permissions are granted, whether they were granted before the
         * call or at the system prompt.
         */
        void allow();
    }

//  拒绝授权时的回调
    public interface PRefuseListener {
        /**
         * Only the PRefuseListener overloads call this, when the user cancels the rationale dialog
         * or the settings dialog; a denial at the system prompt alone does not call it.
         */
        void refuse();
    }

    /**
     *   获取相机权限
     */
    public static void getCameraPermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity, listener, "使用相机权限，用于打开相机拍照，包含更改头像，聊天，上传图片等。拒绝将导致相机相关功能不可使用。是否授予该权限",
                "您已禁止相机权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.CAMERA);
    }

    /**
     *   获取读取手机状态权限
     */
    public static void getPhonePermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity, listener, "使用获取手机状态权限，用于一键登录，接收推送信息等。拒绝将导致相关功能不可使用。是否授予该权限",
                "您已禁止手机状态权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.READ_PHONE_STATE);
    }


    /**
     *   获取读取手机状态权限
     */
    public static void getPhonePermission(FragmentActivity mActivity, PermissionListener listener, PRefuseListener refuseListener){
        // Takes the refuse-aware path, so cancelling either dialog calls refuse(), and confirming
        // the settings dialog also finishes the activity.
        getNeedPermission(mActivity, listener, refuseListener,"使用获取手机状态权限，用于一键登录，接收推送信息等。拒绝将导致相关功能不可使用。是否授予该权限",
                "您已禁止手机状态权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.READ_PHONE_STATE);
    }


    /**
     *   获取存储权限和相机权限
     */
    public static void getStorageAndCameraPermission(FragmentActivity mActivity, PermissionListener listener){
        // All three must be granted; one denial among them sends the user to the settings dialog.
        getNeedPermission(mActivity, listener, "使用存储权限以及相机权限，用于访问本地图片、视频及拍照上传等。拒绝将导致存储、相机相关功能不可使用。是否授予该权限",
                "您已禁止存储权限或相机权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    /**
     *   获取存储权限
     */
    public static void getStoragePermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity, listener, "使用存储权限，用于存储下载的应用文件，以及保存图片，访问本地图片、视频、文件等。拒绝将导致存储相关功能不可使用。是否授予该权限",
                "您已禁止存储权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     *   获取定位权限
     */
    public static void getLocationPermission(FragmentActivity mActivity, PermissionListener listener) {
        getNeedPermission(mActivity, listener, "使用定位权限，用于推荐附近的医师，蓝牙连接附近体脂秤。拒绝将导致定位相关功能不可使用。是否授予该权限",
                "您已禁止定位权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    /**
     *   获取录音和相机权限
     */
    public static void getCameraAndAudioPermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity, listener, "使用录音权限，用于语音聊天，使用相机权限，用于拍摄图片或视频上传；也用于自定义相机，可拍摄视频，需要相机及录音权限。拒绝将导致相机及录音相关功能不可使用。是否授予该权限",
                "您已禁止相机及录音权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 获取录音权限
     */
    public static void getAudioPermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity,listener,"使用录音权限，用于语音聊天。拒绝将导致录音相关功能不可使用。是否授予该权限",
                "您已禁止录音权限，为正常使用该功能，需要前往设置授予权限",Manifest.permission.RECORD_AUDIO);

    }

   /**
     * 获取蓝牙权限
     */
    public static void getBluePermission(FragmentActivity mActivity,PermissionListener listener){
        // BLUETOOTH is granted at install time on Android, so the check usually passes and allow()
        // runs without a dialog.
        getNeedPermission(mActivity,listener,"使用蓝牙权限，用于连接体脂秤，获取体重体脂信息。拒绝将导致蓝牙相关功能不可使用。是否授予该权限",
                "您已禁止蓝牙权限，为正常使用该功能，需要前往设置授予权限",android.Manifest.permission.BLUETOOTH);
    }


    /**
     *   获取存储权限，读本地+写本地+拍摄+录音权限
     */
    public static void getStorageAndCameraAndAudioPermission(FragmentActivity mActivity, PermissionListener listener){
        getNeedPermission(mActivity, listener, "使用存储权限、相机权限、录音权限，用于访问本地图片、视频及拍照、录音上传，用于发送图片，语音，视频信息。拒绝将导致存储、相机、录音相关功能不可使用。是否授予该权限",
                "您已禁止存储权限或相机权限或录音权限，为正常使用该功能，需要前往设置授予权限", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
    }
    
    /**
     * 获取当前页应有权限
     */
    private static void getNeedPermission(FragmentActivity activity,
                                          PermissionListener listener, String msg, String unauthorizedMsg, String... permission) {
        // A null or empty rationale returns silently, with no dialog and no callback of any kind.
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // 如果已经获取权限就回调
        if (checkPermissionBefore(activity, permission)) {
            // Already granted: the callback runs synchronously, before this call returns.
            listener.allow();
        } else {  // 未获取权限
            // One missing permission sends the whole set through the dialog, including those
            // already granted.
            requestPermissionDialog(activity, msg, unauthorizedMsg, listener, permission);
        }
    }

    /**
     * 获取当前页应有权限
     */
    private static void getNeedPermission(FragmentActivity activity,
                                          PermissionListener listener, PRefuseListener refuseListener, String msg, String unauthorizedMsg, String... permission) {
        // As above, refuse() is not called either when the message is empty.
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // 如果已经获取权限就回调
        if (checkPermissionBefore(activity, permission)) {
            listener.allow();
        } else {  // 未获取权限
            requestPermissionDialog(activity, msg, unauthorizedMsg, listener, refuseListener, permission);
        }
    }

    /**
     * 检查是否有当前页应有权限
     */
    private static boolean checkPermissionBefore(FragmentActivity activity, String... permission) {
        // Stops at the first permission not granted; for example, CAMERA granted and RECORD_AUDIO
        // denied returns false on the second. An empty array returns true, so the caller goes
        // straight to allow().
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限前弹出确认弹窗
     */
    private static void requestPermissionDialog(FragmentActivity baseActivity, String msg, String unauthorizedMsg, PermissionListener listener, String... permission) {
        // A rationale dialog from any request already on screen causes this request to be dropped;
        // its listener is never called.
        if (appDialog != null && appDialog.getDialog().isShowing()) {
            return;
        }
        appDialog = new BaseDialog(baseActivity, R.layout.dialog_permission1, Gravity.CENTER, true);
        // Clears the shared field whenever this dialog is dismissed, so the next request can show
        // one again.
        appDialog.getDialog().setOnDismissListener(dialog -> appDialog = null);
        appDialog.setText(R.id.content,msg)
                .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; in this overload the caller is told
                        // nothing.
                        appDialog.toggleDialog();
                    }
                })
                .setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rationale dialog is toggled off before the system prompt starts.
                        appDialog.toggleDialog();
                        requestPermission(baseActivity, unauthorizedMsg, listener, permission);
                    }
                });
        // Shown last, after the text and both buttons are wired.
        appDialog.toggleDialog();
    }

    /**
     * 请求权限前弹出确认弹窗
     */
    private static void requestPermissionDialog(FragmentActivity baseActivity, String msg, String unauthorizedMsg,
                                                PermissionListener listener, PRefuseListener refuseListener, String... permission) {
        if (appDialog != null && appDialog.getDialog().isShowing()) {
            return;
        }
        appDialog = new BaseDialog(baseActivity, R.layout.dialog_permission1, Gravity.CENTER, true);
        appDialog.getDialog().setOnDismissListener(dialog -> appDialog = null);
        appDialog.setText(R.id.content,msg)
                .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Closes the dialog first, then reports the refusal.
                        refuseListener.refuse();
                    }
                })
                .setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        requestPermission(baseActivity, unauthorizedMsg, listener, refuseListener , permission);
                    }
                });
        appDialog.toggleDialog();
    }

    /**
     * 请求权限（会弹出获取权限提示）
     */
    private static void requestPermission(FragmentActivity activity, String unauthorizedMsg,
                                          PermissionListener listener, String... permission) {

        // RxPermissions.request emits one boolean, true only if every permission in the array is
        // granted.
        RxPermissions rxPermission = new RxPermissions(activity);

        rxPermission
                .request(permission)
                .subscribe(aBoolean -> {
                    // False means at least one was denied, which leads to the settings dialog
                    // instead of allow().
                    if (aBoolean) {
                        listener.allow();
                    } else {
                        unauthorizedPoint(activity, unauthorizedMsg, listener);
                    }
                });
    }

    /**
     * 请求权限（会弹出获取权限提示）
     */
    private static void requestPermission(FragmentActivity activity, String unauthorizedMsg,
                                          PermissionListener listener, PRefuseListener refuseListener ,String... permission) {

        RxPermissions rxPermission = new RxPermissions(activity);

        rxPermission
                .request(permission)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        listener.allow();
                    } else {
                        // Passes refuseListener on, so cancelling the settings dialog also calls
                        // refuse().
                        unauthorizedPoint(activity, unauthorizedMsg, listener, refuseListener);
                    }
                });
    }

    /**
     * 跳转到授予权限页面
     */
    public static void unauthorizedPoint(FragmentActivity baseActivity, String msg, PermissionListener listener) {
        // A local dialog, not the shared field, so it is not subject to the "already showing"
        // check.
        BaseDialog appDialog = new BaseDialog(baseActivity, R.layout.dialog_permission2, Gravity.CENTER, true);
        // Cancel only closes the dialog; no callback is made.
        appDialog.setText(R.id.content,msg)
                .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                    }
                })
                .setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Opens the app-details page of the package named in this URI, where the
                        // user can grant the permission by hand; allow() is not called afterwards,
                        // so the caller must ask again.
                        Uri packageURI = Uri.parse("package:com.prisalio.yhd");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        baseActivity.startActivity(intent);
                    }
                });
        appDialog.toggleDialog();

    }

    /**
     * 跳转到授予权限页面
     */
    public static void unauthorizedPoint(FragmentActivity baseActivity, String msg, PermissionListener listener, PRefuseListener refuseListener) {
        // Like the other overload, this local dialog is shown even while another dialog is open.
        BaseDialog appDialog = new BaseDialog(baseActivity, R.layout.dialog_permission2, Gravity.CENTER, true);
        appDialog.setText(R.id.content,msg)
                .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Refusal is reported only from cancel; confirming leaves through settings
                        // instead.
                        refuseListener.refuse();
                    }
                })
                .setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appDialog.toggleDialog();
                        // Builds the URI from the running app's own package name.
                        Uri packageURI = Uri.parse("package:" + baseActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        baseActivity.startActivity(intent);
                        // Finishes the calling activity after starting settings, so returning does
                        // not land on the screen that asked.
                        baseActivity.finish();
                    }
                });
        appDialog.toggleDialog();

    }
}
