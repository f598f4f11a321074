/*
 * Tests registration. A full sign-up finishes the screen, opens FinishInfo1Activity and stores the
 * new account's id. That account can then log in, but it lands on step one because its profile is
 * unfinished. The refusal test walks the code and submit checks in order and follows the agreement
 * links.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.prefs;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.databinding.ActivityRegisterBinding;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class RegisterActivityTest extends Harness {
    RegisterActivity register;
    ActivityRegisterBinding b;

    @Before
    public void open() {
        // Clears any user id left by an earlier test, so the id asserted later can only come from
        // this registration.
        prefs().clear();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        b = register.binding;
    }

    @Test
    public void registerThenTheAccountLogsIn() {
        assertEquals("注册", text(b.viewTitle.tvViewTitle));
        type(b.etPhone, "13900000009");
        assertEquals("验证码已发送", toastOf(b.btCode));
        // Sending the code disables the button for its countdown.
        assertFalse(b.btCode.isEnabled());
        b.cbRule.setChecked(true);
        type(b.etCode, backend.smsCode("13900000009"));
        type(b.etPwd, "mypass88");
        type(b.etPwdConfirm, "mypass88");
        click(b.btSubmit);
        waitFor(register::isFinishing);
        started(register, FinishInfo1Activity.class);
        // Finds the new record in the backend's "users" list by phone; its id is what registration
        // stored.
        String id = Backend.str(Backend.find(backend.list("users"), "phone", "13900000009"), "id");
        assertEquals(id, prefs().getUserId());

        LoginActivity login = LoginActivityTest.loginWithPassword("13900000009", "mypass88");
        // Login with the new account stops at step one because the profile is unfinished.
        started(login, FinishInfo1Activity.class);
        assertEquals("您的资料还未完善", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksAndRefusals() {
        assertEquals("请先输入手机号", toastOf(b.btCode));
        type(b.etPhone, "1390000000");
        assertEquals("请输入正确的手机号", toastOf(b.btCode));
        type(b.etPhone, "13800000001");
        // An already registered phone is refused and the code button stays enabled.
        assertEquals("该手机号已注册", toastOf(b.btCode));
        assertTrue(b.btCode.isEnabled());

        // Submit checks the agreement box before anything else, unlike the code button.
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", toastOf(b.btSubmit));
        b.cbRule.setChecked(true);
        type(b.etPhone, "");
        assertEquals("请先输入手机号", toastOf(b.btSubmit));
        type(b.etPhone, "1390000000");
        assertEquals("请输入正确的手机号", toastOf(b.btSubmit));
        type(b.etPhone, "13900000009");
        assertEquals("请先输入验证码", toastOf(b.btSubmit));
        type(b.etCode, "123456");
        assertEquals("请先输入密码", toastOf(b.btSubmit));
        type(b.etPwd, "12345");
        // Five characters fails the 6 to 16 length rule.
        assertEquals("请输入6到16位的新密码", toastOf(b.btSubmit));
        type(b.etPwd, "mypass88");
        assertEquals("请先输入确认密码", toastOf(b.btSubmit));
        type(b.etPwdConfirm, "mypass89");
        assertEquals("两次密码输入不一致，请重新输入", toastOf(b.btSubmit));
        type(b.etPwdConfirm, "mypass88");
        // All local checks pass, and the code is refused because none was issued for this phone in
        // this test.
        assertEquals("验证码错误", toastOf(b.btSubmit));
        assertFalse(register.isFinishing());

        click(b.tvUser);
        // The user and privacy links open the web screen with two different URLs.
        assertEquals("http://www.vendor.example/yhyh_rule.jsp", started(register, WebviewActivity.class).getStringExtra("url"));
        click(b.tvSecret);
        assertEquals("http://vendor.example/app_yh_protocol.jsp", started(register, WebviewActivity.class).getStringExtra("url"));
        // Back finishes the screen without registering.
        click(b.viewTitle.tvViewTitleBack);
        assertTrue(register.isFinishing());
    }
}
