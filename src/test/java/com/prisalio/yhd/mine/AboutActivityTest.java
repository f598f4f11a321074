/*
 * Robolectric tests of AboutActivity: the version and legal pages it shows, the update check
 * against the backend's appVersions list, and the path from download to installer. open can append
 * a newer release to that list before building the activity, and clickUpdate taps update and
 * returns the latest dialog, which is null when none appeared. The two nested shadows, turned on
 * per test through Config, make Robolectric's DownloadManager closer to a device: new requests
 * have an unknown size, and queries answer each column through getInt or getLong. The download
 * tests then change the request's shadow state (bytes, size, status, removal) and watch the
 * progress dialog, broadcasts, toasts and started intents.
 */
package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

public class AboutActivityTest extends Harness {
    /** As the real DownloadManager answers before the server has: the size is not known yet (-1). */
    @Implements(DownloadManager.Request.class)
    public static class UnknownSizeRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Each request built while this shadow is active starts at -1, so the activity has to show
         * progress before the size is known; the test sets the real size, 4, only once the file
         * exists.
         */
        public UnknownSizeRequest() {
            setTotalSize(-1);
        }
    }

    /** Robolectric's download cursor answers getInt only for the status; the real one answers every column so. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Copies each row of Robolectric's cursor into a MatrixCursor with four columns, keeping
         * the status as an int and the other three as longs, so reading a size or id through
         * getInt or getLong gives a value. The order and number of rows are kept.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor all = super.query(query);
            String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor cursor = new MatrixCursor(columns);
            // moveToFirst is false on an empty cursor, so with no downloads the result is an empty
            // MatrixCursor that still has all four columns.
            for (boolean more = all.moveToFirst(); more; more = all.moveToNext()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int column = all.getColumnIndex(columns[i]);
                    row[i] = columns[i].equals(DownloadManager.COLUMN_STATUS) ? all.getInt(column) : all.getLong(column);
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * Set by open; each test builds its own activity.
     */
    AboutActivity activity;

    /**
     * With a non-null version, the appended release becomes the last entry and is newer than the
     * V1.0 the page shows; null leaves the list as it is, which is the up-to-date case. Waiting
     * for tvAboutC to have text makes sure the activity's load has finished before any test reads
     * the page.
     */
    private void open(String publishedVersion, String downloadUrl) {
        if (publishedVersion != null) {
            // deepCopy keeps the first entry as it was; without it, the version changes would also
            // rewrite that entry.
            JsonObject release = backend.list("appVersions").get(0).getAsJsonObject().deepCopy();
            release.addProperty("version", publishedVersion);
            release.addProperty("downloadUrl", downloadUrl);
            release.addProperty("content", "修复已知问题");
            backend.list("appVersions").add(release);
        }
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> activity.binding.tvAboutC.getText().length() > 0);
    }

    /**
     * Idling the main looper runs the work the click posted before the dialog is read. A null
     * return means no dialog was created in this test.
     */
    private Dialog clickUpdate() {
        activity.binding.tvAboutUpdate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionsPagesAndUpToDate() {
        open(null, null);
        assertEquals("关于", activity.binding.viewTitle.tvViewTitle.getText().toString());
        assertEquals("V1.0", activity.binding.tvAboutVersion.getText().toString());
        assertEquals("V1.0", activity.binding.tvAboutVersion2.getText().toString());
        assertEquals("YHD-2024-0001", activity.binding.tvAboutC.getText().toString());
        assertEquals("YHD-Doctor Android", activity.binding.tvAboutX.getText().toString());

        activity.binding.tvAboutRule.performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("用户协议", rule.getStringExtra("title"));
        assertEquals("http://www.vendor.example/yhyh_rule.jsp", rule.getStringExtra("url"));
        activity.binding.tvAboutSecret.performClick();
        Intent secret = shadowOf(activity).getNextStartedActivity();
        assertEquals("隐私协议", secret.getStringExtra("title"));
        assertEquals("http://vendor.example/app_yh_protocol.jsp", secret.getStringExtra("url"));

        // With only V1.0 published there is no dialog, just the toast that says the app is
        // current.
        assertNull(clickUpdate());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBrokenDownloadLinkIsNotDownloaded() {
        open("1.2", "https://apis.vendor.example/xxxx/yhdpro.apk");
        // Confirming with this link is refused: a toast and no DownloadManager request, so the
        // request count stays 0.
        clickUpdate().findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载路径出问题了，请联系管理员", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    @Config(shadows = {Downloads.class, UnknownSizeRequest.class})
    public void updateDownloadsWithProgressThenChecksThePackage() throws Exception {
        String url = "https://apis.vendor.example/app-doctor/download/yhdpro1.1.apk";
        open("1.1", url);
        // Storage is granted after open but before the click, so the confirm step goes ahead with
        // storage already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog update = clickUpdate();
        // The body is "新版本：V" + published version + newline + content, so version 1.1 and the
        // content set in open give the text checked here.
        assertEquals("新版本：V1.1\n修复已知问题", ((TextView) update.findViewById(R.id.content)).getText().toString());
        assertEquals("确认更新", ((TextView) update.findViewById(R.id.sure)).getText().toString());
        update.findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the download, as DownloadManager has it
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Goes through the Downloads shadow's query, so the id column reads as a long.
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        // The cast works only because UnknownSizeRequest is registered in this test's Config;
        // shadowOf then returns that shadow for the request.
        UnknownSizeRequest request = (UnknownSizeRequest) shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(url, request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        // The destination ends with the URL's last segment, yhdpro1.1.apk, inside a download
        // directory.
        assertTrue(apk.getPath().endsWith("/download/yhdpro1.1.apk"));
        // The update dialog was created first, so the latest dialog is now the progress one.
        Dialog progressDialog = ShadowDialog.getLatestDialog();
        ProgressBar progress = progressDialog.findViewById(R.id.progress);
        assertTrue(progressDialog.isShowing());

        // DownloadManager fetches the file and reports it complete
        apk.getParentFile().mkdirs();
        // The file only has to exist; its package details come later from setPackageArchiveInfo.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // Bytes, size and then status are set with no broadcast sent, so the progress dialog can
        // only close through the activity's own queries of the download.
        request.setBytesSoFar(4);
        request.setTotalSize(4);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> !progressDialog.isShowing());
        // 4 of 4 bytes, 4 * 100 / 4, gives 100.
        assertEquals(100, progress.getProgress());
        // A completion broadcast for id + 1 belongs to some other download, so the activity must
        // start nothing for it.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("another app's download", shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        // installing needs the "unknown apps" permission first
        assertEquals("您未开启未知应用安装权限，无法对更新包进行安装，请开启此权限", ShadowToast.getTextOfLatestToast());
        // The settings screen is started for result with code 33, and later answers come back
        // through callOnActivityResult with that code.
        assertEquals(33, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings screen is aimed at this app's own package.
        assertEquals("package:com.prisalio.yhd", settings.getDataString());
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Install permission is allowed before returning from settings, so the next result reaches
        // the package check.
        packages.setCanRequestPackageInstalls(true);

        // a file that is not this app signed as installed is refused
        shadowOf(activity).callOnActivityResult(33, Activity.RESULT_OK, null);
        // No archive info is registered for the file yet, so the check fails with a toast and no
        // installer starts.
        assertEquals("更新包校验失败，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // this app's package, with the installed app's signature, goes to the installer; as on a device, the
        // app's external files are in external storage (FileProvider's "external" root), read afresh
        File storage = new File(apk.getPath().substring(0, apk.getPath().indexOf("/Android/data/")));
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // FileProvider keeps its path roots per authority in the static map sCache; clearing it
        // makes the next URI read the roots again under the new external storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The installed package and the archive get the same signature array, so the signature
        // comparison matches.
        Signature[] signatures = {new Signature(new byte[]{1, 2, 3})};
        packages.getInternalMutablePackageInfo("com.prisalio.yhd").signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.prisalio.yhd";
        archive.signatures = signatures;
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(activity).callOnActivityResult(33, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is the authority, the "external" root name, and the apk path relative to the
        // storage root found above.
        assertEquals("content://com.prisalio.yhd.fileProvider/external" + apk.getPath().substring(storage.getPath().length()), install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Confirms the update with storage allowed; answers the download's id, its progress dialog showing. */
    private long startDownload() {
        open("1.1", "https://apis.vendor.example/app-doctor/download/yhdpro1.1.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        clickUpdate().findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first row is the download this helper just queued; its id lets tests reach the
        // request's shadow.
        Cursor cursor = downloads().query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    @Config(shadows = {Downloads.class, UnknownSizeRequest.class})
    public void aFailedDownloadClosesItsProgress() {
        long id = startDownload();
        Dialog progressDialog = ShadowDialog.getLatestDialog();
        ((UnknownSizeRequest) shadowOf(shadowOf(downloads()).getRequest(id))).setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> !progressDialog.isShowing());
    }

    @Test
    @Config(shadows = {Downloads.class, UnknownSizeRequest.class})
    public void aDownloadCancelledFromTheNotificationClosesItsProgress() {
        long id = startDownload();
        Dialog progressDialog = ShadowDialog.getLatestDialog();
        // Removing the request leaves no row for this id, as a cancel from the notification would;
        // the progress dialog must close then too.
        downloads().remove(id);
        waitFor(() -> !progressDialog.isShowing());
    }
}
