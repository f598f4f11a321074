/*
 * Tests the login screen: the first-run privacy dialog, switching between the password and SMS
 * forms, input checks, and where a login leads. A complete profile opens MainActivity and stores
 * the user and token. An incomplete one opens FinishInfo1Activity and keeps no token. open and
 * loginWithPassword are static so other test classes in the package can log in through the real
 * screen. loading() reports whether a request is still outstanding.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.prefs;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.databinding.ActivityLoginBinding;
import com.prisalio.yhd.view.LoadingProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

public class LoginActivityTest extends Harness {
    @Before
    public void firstRun() {
        // With preferences cleared, a freshly built login screen counts as a first run and shows
        // the privacy dialog.
        prefs().clear();
    }

    static LoginActivity open() {
        // Marks the run as not first so no privacy dialog appears. It then ticks the agreement box
        // so login is not stopped by the agreement toast.
        prefs().setIsFirst(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.cbLoginPwdRule.setChecked(true);
        return login;
    }

    /**
     * True only while the most recent dialog is the loading dialog and still showing.
     */
    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LoadingProgressDialog && dialog.isShowing();
    }

    /** Password login on the login screen, waiting until the stand-in has answered. */
    static LoginActivity loginWithPassword(String phone, String password) {
        // Returns the screen whatever the outcome, so callers check the toast or the started
        // activity themselves.
        LoginActivity login = open();
        type(login.binding.etLoginPwdPhone, phone);
        type(login.binding.etLoginPwdPwd, password);
        click(login.binding.btLogin);
        waitFor(() -> !loading());
        return login;
    }

    @Test
    public void privacyDialogAgreeIsRememberedAndTicksTheBox() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私相关", text(privacy.findViewById(R.id.title)));
        assertFalse(login.binding.cbLoginPwdRule.isChecked());
        // Agreeing hides the dialog, ticks the box and stores the first-run flag as false.
        click(privacy.findViewById(R.id.sure));
        assertFalse(privacy.isShowing());
        assertTrue(login.binding.cbLoginPwdRule.isChecked());
        assertFalse(prefs().getIsFirst());
        Robolectric.buildActivity(LoginActivity.class).setup();
        // A second launch shows no new dialog, so the latest dialog is still the same object.
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDialogDeclineLooksAgainOrQuitsAndItsLinksOpenThePages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.content);
        Spanned spanned = (Spanned) content.getText();
        // The spans are read in text order: the first is the privacy policy link and the second
        // the user agreement link.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        // The privacy link opens the web page titled 《隐私协议》, which differs from the span's own
        // text.
        assertEquals("《隐私协议》", started(login, WebviewActivity.class).getStringExtra("title"));
        links[1].onClick(content);
        assertEquals("http://www.clinic-app.example/yhyh_rule.jsp", started(login, WebviewActivity.class).getStringExtra("url"));

        // Declining opens a confirmation whose sure button brings the privacy dialog back.
        click(privacy.findViewById(R.id.cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(privacy.isShowing());
        assertEquals("若您不同意隐私协议，我们将不能为您提供服务", text(confirm.findViewById(R.id.content)));
        assertEquals("重新查看", text(confirm.findViewById(R.id.sure)));
        click(confirm.findViewById(R.id.sure));
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());

        // Declining again and choosing to quit finishes the login screen and leaves the first-run
        // flag true, so the dialog shows on the next launch.
        click(privacy.findViewById(R.id.cancel));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出应用", text(confirm.findViewById(R.id.cancel)));
        click(confirm.findViewById(R.id.cancel));
        assertTrue(login.isFinishing());
        assertTrue(prefs().getIsFirst());
    }

    @Test
    public void switchingFormsCarriesThePhoneAcrossAndTheLinksOpenTheScreens() {
        LoginActivity login = open();
        ActivityLoginBinding b = login.binding;
        type(b.etLoginPwdPhone, "13800000001");
        // Switching to the SMS form copies the phone typed in the password form.
        click(b.tvLoginWay);
        assertEquals(View.VISIBLE, b.llCode.getVisibility());
        assertEquals(View.GONE, b.llPwd.getVisibility());
        assertEquals("密码登录", text(b.tvLoginWay));
        assertEquals("13800000001", text(b.etLoginCodePhone));
        type(b.etLoginCodePhone, "13800000002");
        click(b.tvLoginWay);
        assertEquals(View.VISIBLE, b.llPwd.getVisibility());
        assertEquals("验证码登录", text(b.tvLoginWay));
        assertEquals("13800000002", text(b.etLoginPwdPhone));
        // A blank password-form phone does not overwrite the SMS form's phone when switching back.
        type(b.etLoginPwdPhone, "");
        click(b.tvLoginWay);
        assertEquals("13800000002", text(b.etLoginCodePhone));

        click(b.tvRegister);
        started(login, RegisterActivity.class);
        click(b.tvLoginPwdForget);
        // The forgot-password link passes no title extra, so that screen shows its default title.
        assertNull(started(login, ForgetPwdActivity.class).getStringExtra("title"));
        click(b.tvLoginPwdUser);
        assertEquals("http://www.clinic-app.example/yhyh_rule.jsp", started(login, WebviewActivity.class).getStringExtra("url"));
        click(b.tvLoginPwdSecret);
        assertEquals("隐私协议", started(login, WebviewActivity.class).getStringExtra("title"));
    }

    @Test
    public void passwordLoginChecksRefusalAndNetworkFailure() {
        LoginActivity login = open();
        ActivityLoginBinding b = login.binding;
        // The checks run in order: agreement, phone present, 11 digits (10 fails), password
        // present, 6 to 16 characters (5 fails), and then the server refuses the wrong password.
        b.cbLoginPwdRule.setChecked(false);
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", toastOf(b.btLogin));
        b.cbLoginPwdRule.setChecked(true);
        assertEquals("请输入手机号码", toastOf(b.btLogin));
        type(b.etLoginPwdPhone, "1380000000");
        assertEquals("请输入正确的手机号码", toastOf(b.btLogin));
        type(b.etLoginPwdPhone, "13800000001");
        assertEquals("请输入密码", toastOf(b.btLogin));
        type(b.etLoginPwdPwd, "12345");
        assertEquals("请输入6到16位的密码", toastOf(b.btLogin));
        type(b.etLoginPwdPwd, "doctor124");
        assertEquals("手机号或密码错误", toastOf(b.btLogin));
        assertFalse(loading());
        // With the server unreachable, a network toast appears, the loading dialog is gone,
        // nothing is started and no token is stored.
        System.setProperty("yhd.server", "http://127.0.0.1:1");
        assertEquals("网络开小差啦", toastOf(b.btLogin));
        assertFalse(loading());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getToken());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensTheMainScreen() {
        LoginActivity login = open();
        type(login.binding.etLoginPwdPhone, "13800000002");
        type(login.binding.etLoginPwdPwd, "nurse123");
        login.binding.btLogin.performClick();
        // The loading dialog shows while the request is pending and is gone once the screen
        // finishes.
        assertTrue(loading());
        waitFor(login::isFinishing);
        assertFalse(loading());
        started(login, MainActivity.class);
        // Role, id, name, profile flag and token are all stored from account 1002's record.
        assertEquals("7", prefs().getRole());
        assertEquals("1002", prefs().getUserId());
        assertEquals("李护士", prefs().getUserName());
        assertEquals(1, prefs().getIsFinish());
        assertEquals(Backend.str(backend.userById("1002"), "token"), prefs().getToken());
    }

    @Test
    public void loginWithAnIncompleteProfileOpensStepOneWithoutKeepingTheToken() {
        // Account 1003 is unfinished: the screen opens step one, shows a toast and stays open,
        // storing the user id but no token.
        LoginActivity login = loginWithPassword("13800000003", "new12345");
        started(login, FinishInfo1Activity.class);
        assertEquals("您的资料还未完善", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("1003", prefs().getUserId());
        assertEquals(0, prefs().getIsFinish());
        assertEquals("", prefs().getToken());
    }

    @Test
    public void smsCodeChecksCountdownAndSmsLogin() {
        LoginActivity login = open();
        ActivityLoginBinding b = login.binding;
        click(b.tvLoginWay);
        // Code requests check an empty, a 9-digit and an unregistered phone; the button stays
        // enabled after each refusal.
        assertEquals("请先输入手机号", toastOf(b.btLoginCodeGet));
        type(b.etLoginCodePhone, "138000000");
        assertEquals("请输入正确的手机号", toastOf(b.btLoginCodeGet));
        type(b.etLoginCodePhone, "13900000000");
        assertEquals("该手机号未注册", toastOf(b.btLoginCodeGet));
        assertTrue(b.btLoginCodeGet.isEnabled());

        type(b.etLoginCodePhone, "13800000001");
        assertEquals("验证码已发送", toastOf(b.btLoginCodeGet));
        assertFalse(b.btLoginCodeGet.isEnabled());
        // The countdown starts at 60 s. After 30 s of looper time the label shows 30 s, and after
        // 61 s in total the button is re-enabled with its original label.
        assertEquals("60s后重新获取", text(b.btLoginCodeGet));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", text(b.btLoginCodeGet));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(b.btLoginCodeGet.isEnabled());
        assertEquals("获取验证码", text(b.btLoginCodeGet));

        assertEquals("请输入验证码", toastOf(b.btLogin));
        String code = backend.smsCode("13800000001");
        // Picks a wrong code that can never equal the issued one.
        type(b.etLoginCodePwd, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(b.btLogin));
        type(b.etLoginCodePwd, code);
        click(b.btLogin);
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        // SMS login for this phone logs in account 1001 and stores its token.
        assertEquals(Backend.str(backend.userById("1001"), "token"), prefs().getToken());
    }
}
