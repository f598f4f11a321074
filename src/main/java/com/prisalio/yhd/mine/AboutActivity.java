/*
 * Shows the app version and agreement links, and runs an in-app update. onCreate reads the
 * installed version name, then getData posts to a version endpoint and stores the server's
 * version, download URL and release notes in fields. Tapping update compares the two version
 * strings and, if they differ, opens a confirm dialog; confirming asks for storage permission, and
 * down() enqueues the APK with DownloadManager. A background thread polls that download for a
 * progress dialog while a broadcast receiver waits for it to complete, then installation passes
 * through either the unknown-sources settings screen (request code 33) or straight to installApp,
 * which checks the file's package name and signatures first.
 */
package com.prisalio.yhd.mine;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityAboutBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.utils.PermissionHelper;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.BaseDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    ActivityAboutBinding binding;
    /**
     * Replaced in onCreate by the installed version name; because its default equals version's,
     * the update button reports the app as current until getData succeeds.
     */
    private String versionLocal = "1.0.0";
    /**
     * version, downloadUrl and content are filled only by a successful getData; the update dialog
     * and down() read them, so a failed request leaves these defaults in place.
     */
    private String version = "1.0.0";
    private String downloadUrl = "";
    private String content = "";
    /**
     * Set in down() once the download is enqueued; installApp returns at once while it is still
     * empty.
     */
    String downLoadPath = "";
    /**
     * Holds the completion receiver while its download is pending, so onDestroy can unregister it;
     * the receiver clears this after unregistering itself.
     */
    private BroadcastReceiver downLoadFinishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("关于");
        binding.tvAboutRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "用户协议", "http://www.vendor.example/yhyh_rule.jsp");
            }
        });
        binding.tvAboutSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "隐私协议", "http://vendor.example/app_yh_protocol.jsp");
            }
        });

        binding.tvAboutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain string comparison, so any difference counts as an update, e.g. local
                // "1.2.0" against server "1.1.9" still opens the dialog.
                if (version.equals(versionLocal)) {
                    ToastUtils.show(mActivity, "当前已是最新版本");
                    return;
                }
                update();
            }
        });

        try {
            versionLocal = Utils.getVersionName(mActivity);
            binding.tvAboutVersion.setText("V" + versionLocal);
            binding.tvAboutVersion2.setText("V" + versionLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getData();
    }

    private void getData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channelNo", "001");
            obj.put("os", "1");
            AsynHttpRequest.httpPost(false, mActivity, "https://apis.vendor.example/app-doctor/api/v2/board/app/version", obj, com.alibaba.fastjson.JSONObject.class, new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequestSuccess(com.alibaba.fastjson.JSONObject data, String msg) {
                    try {
                        // The reads run in order inside one try, so if a later read throws, the
                        // fields set before it keep their new values and the two labels are not
                        // updated.
                        version = data.getString("version");
                        downloadUrl = data.getString("downloadUrl");
                        data.getString("upgrade");
                        data.getString("forcedUpdate");
                        /**
                         * 工厂编号  或者  生产编号
                         */
                        String factoryNum = data.getString("factoryNum");
                        String specification = data.getString("specification");
                        data.getString("describe");
                        content = data.getString("content");
                        binding.tvAboutC.setText(factoryNum);
                        binding.tvAboutX.setText(specification);//规格型号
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

    private void update() {
        // A new dialog is built on each tap; the final toggleDialog call opens it, and each button
        // handler calls toggleDialog again before acting.
        BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_commom, Gravity.CENTER, false);
        dialog.setText(R.id.content, "新版本：V" + version + "\n" + content)
                .setText(R.id.sure, "确认更新")
                .setOnViewClick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.toggleDialog();
                    }
                })
                .setOnViewClick(R.id.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.toggleDialog();
                        // An empty URL or one containing "xxxx" is refused with a toast, and no
                        // permission request or download starts.
                        if (TextUtils.isEmpty(downloadUrl) || downloadUrl.contains("xxxx")) {
                            ToastUtils.show(mActivity, "下载路径出问题了，请联系管理员");

                        } else {
                            // down() runs only from the allow callback, so no download is queued
                            // unless storage permission is granted.
                            PermissionHelper.getStoragePermission(mActivity, new PermissionHelper.PermissionListener() {
                                @Override
                                public void allow() {
                                    down();
                                }
                            });
                        }
                    }
                });
        dialog.toggleDialog();
    }

    private void down() {
        String apkName = "yhdpro";
        // The path joins the app's external files directory, a download subfolder, the fixed name
        // and the server version: version "2.1.0" gives .../download/yhdpro2.1.0.apk.
        String path = MyApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + "/download/" + apkName + version + ".apk";
        File file = new File(path);
        DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(file));
        // The id returned by enqueue ties both the completion receiver and the progress poller to
        // this one download.
        long downloadId = downloadManager.enqueue(request);
        registerDownLoadFinishReceiver(downloadId);
        downLoadPath = path;
        showUpdateProgress(downloadId);
    }

    private void registerDownLoadFinishReceiver(long downloadId) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every completed download on the device triggers this broadcast; only the one
                // whose id matches the enqueued id is handled.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == id) {
                    // Unregistering here and clearing the field stops onDestroy from unregistering
                    // the same receiver a second time.
                    context.unregisterReceiver(this);
                    downLoadFinishReceiver = null;
                    // From Android 8.0 the app needs the user's permission to install packages;
                    // without it the user is sent to this package's settings page, and
                    // installation waits for onActivityResult with request code 33.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                        ToastUtils.show(mActivity, "您未开启未知应用安装权限，无法对更新包进行安装，请开启此权限");
                        Uri packageUri = Uri.parse("package:" + getPackageName());
                        Intent intentInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        startActivityForResult(intentInstall, 33);
                    } else {
                        installApp();
                    }
                }
            }
        };
        mActivity.registerReceiver(receiver, filter);
        downLoadFinishReceiver = receiver;
    }

    /**
     * A background thread polls DownloadManager for this id and pushes progress to the dialog. The
     * loop stops once the status is STATUS_SUCCESSFUL or STATUS_FAILED, or the download is gone
     * (removed, e.g. cancelled from the notification).
     */
    private void showUpdateProgress(long downLoadId) {
        BaseDialog baseDialog = new BaseDialog(mActivity, R.layout.dialog_update_progress, Gravity.CENTER, true);
        baseDialog.setCancelable(false);
        ProgressBar progressBar = baseDialog.getView(R.id.progress);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isDownloading = true;
                while (isDownloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downLoadId);
                    DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cursor = downloadManager.query(query);
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        baseDialog.toggleDialog();
                        break;
                    }
                    // Each pass opens a fresh cursor for the same id and closes it at the end; a
                    // pass that sees success or failure still posts its progress before the loop
                    // exits.
                    int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        isDownloading = false;
                        baseDialog.toggleDialog();
                    }
                    // Computed in long so that bytesSoFar * 100 cannot overflow an int, since
                    // 30,000,000 bytes times 100 is 3,000,000,000; for 5,242,880 of 20,971,520
                    // bytes the result is 25.
                    final int dl_progress = (int) (((long) bytesSoFar) * 100L / ((long) bytesTotal));

                    // The ProgressBar is updated on the UI thread because this loop runs on a
                    // plain background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(dl_progress);
                            Log.i("====", "dl_progress ===========" + dl_progress);
                        }
                    });
                    cursor.close();
                }
            }
        }).start();
        baseDialog.toggleDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request code 33, the settings screen opened by the receiver, starts
        // installation; any other result leaves the downloaded file uninstalled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 33:
                    installApp();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only while the completion broadcast has not yet arrived, so the receiver is
        // unregistered once, whichever comes first.
        if (downLoadFinishReceiver != null) {
            unregisterReceiver(downLoadFinishReceiver);
        }
    }

    private void installApp() {
        if (TextUtils.isEmpty(downLoadPath)) return;
        File file = new File(downLoadPath);
        if (!matchesInstalledPackage(file)) {
            ToastUtils.show(mActivity, "更新包校验失败，请联系管理员");
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        //使用共享文件的形式
        Uri uri = FileProvider.getUriForFile(this, "com.prisalio.yhd.fileProvider", file);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(i);
    }

    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = getPackageManager();
            // With GET_SIGNATURES, the archive's signing certificates are read from the APK file
            // itself; a file that cannot be parsed gives null and is rejected below, as is one
            // with another package name or no signatures.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so both their
            // count and their order must match the installed package; any exception on the way
            // yields false.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
