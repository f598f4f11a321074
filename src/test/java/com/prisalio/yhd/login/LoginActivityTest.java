package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.prefs;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.view.LoadingProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import java.time.Duration;

import backend.Backend;

public class LoginActivityTest extends Harness {
    @Before
    public void firstRun() {
        prefs().clear();
    }

    static LoginActivity open() {
        prefs().setIsFirst(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.cbLoginPwdRule.setChecked(true);
        return login;
    }

    /** Password login as the login screen does it; answers the toast, if any, once the stand-in answered. */
    static LoginActivity loginWithPassword(String phone, String password) {
        LoginActivity login = open();
        type(login.binding.etLoginPwdPhone, phone);
        type(login.binding.etLoginPwdPwd, password);
        click(login.binding.btLogin);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return login;
    }

    @Test
    public void privacyDialogAgreeIsRememberedAndTicksTheBox() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私相关", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        assertFalse(login.binding.cbLoginPwdRule.isChecked());

        click(privacy.findViewById(R.id.sure));
        assertFalse(privacy.isShowing());
        assertTrue(login.binding.cbLoginPwdRule.isChecked());
        assertFalse(prefs().getIsFirst());
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
    }

    @Test
    public void privacyDialogDeclineLooksAgainOrQuitsAndItsLinksOpenThePages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(links[0]), ((Spanned) content.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent page = started(login, WebviewActivity.class);
        assertEquals("《隐私协议》", page.getStringExtra("title"));
        assertEquals("http://clinic-app.example/xwjk_yh_protocol.jsp", page.getStringExtra("url"));
        links[1].onClick(content);
        page = started(login, WebviewActivity.class);
        assertEquals("《用户协议》", page.getStringExtra("title"));
        assertEquals("http://www.clinic-app.example/yhyh_rule.jsp", page.getStringExtra("url"));

        click(privacy.findViewById(R.id.cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, confirm);
        assertFalse(privacy.isShowing());
        assertEquals("若您不同意隐私协议，我们将不能为您提供服务", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        assertEquals("重新查看", ((TextView) confirm.findViewById(R.id.sure)).getText().toString());
        click(confirm.findViewById(R.id.sure));
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());

        click(privacy.findViewById(R.id.cancel));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出应用", ((TextView) confirm.findViewById(R.id.cancel)).getText().toString());
        click(confirm.findViewById(R.id.cancel));
        assertTrue(login.isFinishing());
        assertTrue(prefs().getIsFirst());
    }

    @Test
    public void switchingFormsCarriesThePhoneAcrossAndTheLinksOpenTheScreens() {
        LoginActivity login = open();
        type(login.binding.etLoginPwdPhone, "13800000001");
        click(login.binding.tvLoginWay);
        assertEquals(View.VISIBLE, login.binding.llCode.getVisibility());
        assertEquals(View.GONE, login.binding.llPwd.getVisibility());
        assertEquals("密码登录", login.binding.tvLoginWay.getText().toString());
        assertEquals("13800000001", login.binding.etLoginCodePhone.getText().toString());

        type(login.binding.etLoginCodePhone, "13800000002");
        click(login.binding.tvLoginWay);
        assertEquals(View.VISIBLE, login.binding.llPwd.getVisibility());
        assertEquals("验证码登录", login.binding.tvLoginWay.getText().toString());
        assertEquals("13800000002", login.binding.etLoginPwdPhone.getText().toString());
        type(login.binding.etLoginPwdPhone, "");
        click(login.binding.tvLoginWay);
        assertEquals("13800000002", login.binding.etLoginCodePhone.getText().toString());

        click(login.binding.tvRegister);
        started(login, RegisterActivity.class);
        click(login.binding.tvLoginPwdForget);
        assertNull(started(login, ForgetPwdActivity.class).getStringExtra("title"));
        click(login.binding.tvLoginPwdUser);
        assertEquals("http://www.clinic-app.example/yhyh_rule.jsp", started(login, WebviewActivity.class).getStringExtra("url"));
        click(login.binding.tvLoginPwdSecret);
        assertEquals("隐私协议", started(login, WebviewActivity.class).getStringExtra("title"));
    }

    @Test
    public void passwordLoginChecksRefusalAndNetworkFailure() {
        LoginActivity login = open();
        login.binding.cbLoginPwdRule.setChecked(false);
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", toastOf(login.binding.btLogin));
        login.binding.cbLoginPwdRule.setChecked(true);
        assertEquals("请输入手机号码", toastOf(login.binding.btLogin));
        type(login.binding.etLoginPwdPhone, "1380000000");
        assertEquals("请输入正确的手机号码", toastOf(login.binding.btLogin));
        type(login.binding.etLoginPwdPhone, "13800000001");
        assertEquals("请输入密码", toastOf(login.binding.btLogin));
        type(login.binding.etLoginPwdPwd, "12345");
        assertEquals("请输入6到16位的密码", toastOf(login.binding.btLogin));
        type(login.binding.etLoginPwdPwd, "doctor124");
        assertEquals("手机号或密码错误", toastOf(login.binding.btLogin));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("yhd.server", "http://127.0.0.1:1");
        assertEquals("网络开小差啦", toastOf(login.binding.btLogin));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getToken());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensTheMainScreen() {
        LoginActivity login = open();
        type(login.binding.etLoginPwdPhone, "13800000002");
        type(login.binding.etLoginPwdPwd, "nurse123");
        click(login.binding.btLogin);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingProgressDialog && loading.isShowing());
        waitFor(login::isFinishing);
        assertFalse(loading.isShowing());
        started(login, MainActivity.class);
        assertEquals("7", prefs().getRole());
        assertEquals("1002", prefs().getUserId());
        assertEquals("李护士", prefs().getUserName());
        assertEquals(1, prefs().getIsFinish());
        assertEquals(Backend.str(backend.userById("1002"), "token"), prefs().getToken());
    }

    @Test
    public void loginWithAnIncompleteProfileOpensStepOneWithoutKeepingTheToken() {
        LoginActivity login = loginWithPassword("13800000003", "new12345");
        started(login, FinishInfo1Activity.class);
        assertEquals("您的资料还未完善", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("1003", prefs().getUserId());
        assertEquals(0, prefs().getIsFinish());
        assertEquals("", prefs().getToken());
    }

    @Test
    public void smsCodeChecksCountdownAndSmsLogin() {
        LoginActivity login = open();
        click(login.binding.tvLoginWay);
        assertEquals("请先输入手机号", toastOf(login.binding.btLoginCodeGet));
        type(login.binding.etLoginCodePhone, "138000000");
        assertEquals("请输入正确的手机号", toastOf(login.binding.btLoginCodeGet));
        type(login.binding.etLoginCodePhone, "13900000000");
        assertEquals("该手机号未注册", toastOf(login.binding.btLoginCodeGet));
        assertTrue(login.binding.btLoginCodeGet.isEnabled());

        type(login.binding.etLoginCodePhone, "13800000001");
        assertEquals("验证码已发送", toastOf(login.binding.btLoginCodeGet));
        assertFalse(login.binding.btLoginCodeGet.isEnabled());
        assertEquals("60s后重新获取", login.binding.btLoginCodeGet.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", login.binding.btLoginCodeGet.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(login.binding.btLoginCodeGet.isEnabled());
        assertEquals("获取验证码", login.binding.btLoginCodeGet.getText().toString());

        assertEquals("请输入验证码", toastOf(login.binding.btLogin));
        type(login.binding.etLoginCodePwd, "000000".equals(backend.smsCode("13800000001")) ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(login.binding.btLogin));
        type(login.binding.etLoginCodePwd, backend.smsCode("13800000001"));
        click(login.binding.btLogin);
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        assertEquals("1001", prefs().getUserId());
        assertEquals(Backend.str(backend.userById("1001"), "token"), prefs().getToken());
    }
}
