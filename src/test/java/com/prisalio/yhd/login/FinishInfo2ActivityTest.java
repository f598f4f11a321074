/*
 * Checks the second profile-completion step, where a certificate photo is uploaded and the profile
 * is submitted. Before each test, open() logs in the incomplete account 1003 and builds step one.
 * It then calls startAct with an avatar URL, name, hospital id, department and job title, and
 * builds step two from the intent step one launched. The tests read that account's record from the
 * backend and assert what submission writes into it. Submission can happen through the next button
 * after an upload, or through the skip menu without one.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.grantStorageAndCamera;
import static com.prisalio.yhd.login.Steps.incompleteLogin;
import static com.prisalio.yhd.login.Steps.pickPhoto;
import static com.prisalio.yhd.login.Steps.picture;
import static com.prisalio.yhd.login.Steps.prefs;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ActivityFinishInfo2Binding;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class FinishInfo2ActivityTest extends Harness {
    /**
     * Set by open() before every test; b is step two's view binding.
     */
    FinishInfo2Activity step2;
    ActivityFinishInfo2Binding b;
    /**
     * The tests poll fields of this object after clicks, so they depend on it reflecting updates
     * the backend makes during submission.
     */
    JsonObject user;

    /** Step 2 as step 1 starts it, for the incomplete account 1003. */
    @Before
    public void open() {
        incompleteLogin("1003");
        FinishInfo1Activity step1 = Robolectric.buildActivity(FinishInfo1Activity.class).setup().get();
        // "2" is a hospital id; the first test expects hospitalName to come back as the hospital
        // listed under value 2.
        FinishInfo2Activity.startAct(step1, backend.url() + "/files/avatar.jpg", "赵医生", "2", "营养科", "主治医师");
        // started(step1, ...) yields the intent step one launched, so step two receives exactly
        // the extras startAct put on it.
        step2 = Robolectric.buildActivity(FinishInfo2Activity.class, started(step1, FinishInfo2Activity.class)).setup().get();
        b = step2.binding;
        user = backend.userById("1003");
    }

    @Test
    public void uploadTheCertificateAndSubmitThenTheNextLoginOpensTheMainScreen() throws Exception {
        assertEquals("认证服务", text(b.viewTitle.tvViewTitle));
        assertEquals("跳过", text(b.viewTitle.tvViewTitleMenu));
        // Before any photo is picked, the next button only toasts and submits nothing.
        assertEquals("请先上传认证照片", toastOf(b.btNext));
        grantStorageAndCamera();
        // Captured so the wait below can tell when the uploaded picture has replaced the initial
        // image.
        Drawable placeholder = b.ivHeader.getDrawable();
        assertEquals("上传成功", pickPhoto(step2, b.ivHeader, picture()));
        waitFor(() -> b.ivHeader.getDrawable() != placeholder);

        click(b.btNext);
        // The hint dialog appearing marks the end of submission, so the record is only checked
        // after it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, user.get("isfinish").getAsInt());
        assertEquals("赵医生", Backend.str(user, "userName"));
        assertEquals("中心医院", Backend.str(user, "hospitalName"));
        assertEquals("营养科", Backend.str(user, "deptName"));
        assertEquals("主治医师", Backend.str(user, "jobTitle"));
        // headImg is the avatar URL handed to startAct, while certImg below is whatever file URL
        // the upload produced; only its prefix is fixed.
        assertEquals(backend.url() + "/files/avatar.jpg", Backend.str(user, "headImg"));
        assertTrue(Backend.str(user, "certImg").startsWith(backend.url() + "/files/"));
        Dialog hint = ShadowDialog.getLatestDialog();
        click(hint.findViewById(R.id.sure));
        assertFalse(hint.isShowing());
        // Confirming the hint leads back to the login screen rather than straight to the main
        // screen.
        started(step2, LoginActivity.class);

        // With isfinish now 1, the same account's login reaches MainActivity and keeps the token,
        // unlike LoginActivityTest where it stopped at step one.
        LoginActivity login = LoginActivityTest.loginWithPassword("13800000003", "new12345");
        started(login, MainActivity.class);
        assertEquals(Backend.str(user, "token"), prefs().getToken());
    }

    @Test
    public void skipSubmitsWithoutTheCertificateAndFailuresAreToasted() throws Exception {
        // Points the server property at an address the test expects to fail, so both the upload
        // and the skip end in failure toasts.
        System.setProperty("yhd.server", "http://127.0.0.1:1");
        grantStorageAndCamera();
        assertEquals("上传失败", pickPhoto(step2, b.ivHeader, picture()));
        assertEquals("网络开小差啦", toastOf(b.viewTitle.tvViewTitleMenu));
        System.setProperty("yhd.server", backend.url());
        // An id the backend does not know makes skip fail with the log-in-first toast, and the
        // record stays unfinished.
        prefs().setUserId("9999");
        assertEquals("请先登录", toastOf(b.viewTitle.tvViewTitleMenu));
        assertEquals(0, user.get("isfinish").getAsInt());

        prefs().setUserId("1003");
        // Skip with the real id submits without a certificate, leaving certImg empty.
        click(b.viewTitle.tvViewTitleMenu);
        waitFor(() -> user.get("isfinish").getAsInt() == 1);
        assertEquals("", Backend.str(user, "certImg"));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // The title's back button finishes step two.
        click(b.viewTitle.tvViewTitleBack);
        assertTrue(step2.isFinishing());
    }
}
