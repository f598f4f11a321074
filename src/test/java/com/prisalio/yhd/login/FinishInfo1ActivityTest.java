/*
 * Drives the first step of completing the profile for a user who logged in with an unfinished
 * profile. open() resets the static PermissionHelper.appDialog before each test and then builds
 * the activity. The first test fills in avatar, name, hospital, department and title in the order
 * the Next button asks for them, each missing field giving its own toast. It then checks the
 * extras passed to FinishInfo2Activity, including that the avatar URL serves the chosen photo's
 * bytes. The second test follows the permission flow: the rationale refused, then a system refusal
 * leading to the settings dialog, and finally a grant that opens the photo picker.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.grantStorageAndCamera;
import static com.prisalio.yhd.login.Steps.incompleteLogin;
import static com.prisalio.yhd.login.Steps.pickPhoto;
import static com.prisalio.yhd.login.Steps.picture;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ActivityFinishInfo1Binding;
import com.prisalio.yhd.utils.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class FinishInfo1ActivityTest extends Harness {
    FinishInfo1Activity step1;
    ActivityFinishInfo1Binding b;

    @Before
    public void open() {
        incompleteLogin("1003");
        PermissionHelper.appDialog = null;
        step1 = Robolectric.buildActivity(FinishInfo1Activity.class).setup().get();
        b = step1.binding;
    }

    /** Opens a bottom dialog, waits for its list from the stand-in and taps the row. */
    static void choose(TextView field, int row) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recy);
        waitFor(() -> list.getAdapter() != null);
        // Steps.laidOut lays the list out so that its rows exist as child views that getChildAt
        // can return.
        click(Steps.laidOut(list).getChildAt(row));
        // Choosing a row closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The system's permission dialog answers the request the app made; returns the permissions asked for. */
    String[] answerPermissions(int answer) {
        // The runtime permission request shows up as a started activity, and its names extra lists
        // the permissions asked for.
        Intent request = shadowOf(step1).getNextStartedActivity();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every permission asked for gets the same answer.
        Arrays.fill(results, answer);
        shadowOf(step1).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Idling lets the activity act on the result, for example by showing the settings dialog
        // after a refusal.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void stepOneChecksUploadsTheAvatarAndCollectsTheFields() throws Exception {
        assertEquals("填写个人信息", text(b.viewTitle.tvViewTitle));
        assertEquals("请先上传头像", toastOf(b.btNext));
        grantStorageAndCamera();
        Drawable placeholder = b.ivHeader.getDrawable();
        File photo = picture();
        // pickPhoto returns the toast shown once the upload is done.
        assertEquals("上传成功", pickPhoto(step1, b.ivHeader, photo));
        // The avatar image loads after the upload, so the test waits for the drawable to differ
        // from the one it had before.
        waitFor(() -> b.ivHeader.getDrawable() != placeholder);

        assertEquals("请先输入姓名", toastOf(b.btNext));
        type(b.etName, "赵医生");
        assertEquals("请先选择医院", toastOf(b.btNext));
        click(b.tvHospital);
        // The hospital is chosen in FinishInfoHospitalActivity, started for a result with request
        // code 0. Its result code and intent are handed back by hand through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(step1).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        FinishInfoHospitalActivity hospitals = FinishInfoHospitalActivityTest.open();
        // Child 1 is the second hospital in the list; the hosId extra later shows it carries id 2.
        click(Steps.laidOut(hospitals.binding.recy).getChildAt(1));
        shadowOf(step1).receiveResult(pick.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        assertEquals("中心医院", text(b.tvHospital));

        assertEquals("请先选择科室", toastOf(b.btNext));
        choose(b.tvDept, 1);
        assertEquals("营养科", text(b.tvDept));
        assertEquals("请先选择职称", toastOf(b.btNext));
        click(b.tvLevel);
        Dialog level = ShadowDialog.getLatestDialog();
        // The close icon shuts the title dialog without choosing anything, so the choose below
        // opens the dialog again.
        click(level.findViewById(R.id.iv_close));
        assertFalse(level.isShowing());
        choose(b.tvLevel, 2);
        assertEquals("主治医师", text(b.tvLevel));

        click(b.btNext);
        Intent step2 = started(step1, FinishInfo2Activity.class);
        assertEquals("赵医生", step2.getStringExtra("userName"));
        assertEquals("2", step2.getStringExtra("hosId"));
        assertEquals("营养科", step2.getStringExtra("dept"));
        assertEquals("主治医师", step2.getStringExtra("level"));
        // The header extra is a URL, and reading it must give back exactly the bytes of the
        // uploaded photo.
        try (InputStream saved = new URL(step2.getStringExtra("header")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), saved.readAllBytes());
        }
    }

    @Test
    public void permissionRationaleRefusalSettingsAndGrant() throws Exception {
        click(b.ivHeader);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals("使用存储权限以及相机权限，用于访问本地图片、视频及拍照上传等。拒绝将导致存储、相机相关功能不可使用。是否授予该权限",
                text(rationale.findViewById(R.id.content)));
        click(rationale.findViewById(R.id.cancel));
        assertFalse(rationale.isShowing());
        // Cancelling the rationale asks for nothing, so no permission request is started.
        assertNull(shadowOf(step1).getNextStartedActivity());

        click(b.ivHeader);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // The three permissions are asked for in one request: storage write, storage read, then
        // camera.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                answerPermissions(PackageManager.PERMISSION_DENIED));
        Dialog settings = ShadowDialog.getLatestDialog();
        // A refusal brings up a second, separate dialog that points to the settings.
        assertNotSame(rationale, settings);
        assertEquals("您已禁止存储权限或相机权限，为正常使用该功能，需要前往设置授予权限", text(settings.findViewById(R.id.content)));
        click(settings.findViewById(R.id.sure));
        assertFalse(settings.isShowing());
        Intent details = shadowOf(step1).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The settings page opens on the app's own details through a package: URI.
        assertEquals("package:com.prisalio.yhd", details.getDataString());

        Steps.forgetLastGalleryOpen();
        click(b.ivHeader);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        grantStorageAndCamera();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Once the permissions are granted, tapping the avatar starts the photo picker.
        started(step1, PictureSelectorActivity.class);
    }
}
