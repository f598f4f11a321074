/*
 * Tests the forgotten-password screen: requesting an SMS code, the order of its input checks, and
 * that a successful reset changes which password login accepts. Preferences are cleared before
 * each test. A "title" extra only changes the header text; the same screen and checks serve both
 * titles.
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

import android.content.Intent;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.databinding.ActivityForgetPwdBinding;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends Harness {
    @Before
    public void clean() {
        // Starts each test with no stored user or token.
        prefs().clear();
    }

    @Test
    public void resetWithTheSmsCodeThenOnlyTheNewPasswordLogsIn() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ActivityForgetPwdBinding b = forget.binding;
        assertEquals("忘记密码", text(b.viewTitle.tvViewTitle));
        type(b.etForgetPhone, "13800000001");
        assertEquals("验证码已发送", toastOf(b.btForgetCode));
        // Sending a code disables the button for its countdown.
        assertFalse(b.btForgetCode.isEnabled());
        // smsCode returns the code the backend issued for this phone.
        type(b.etForgetCode, backend.smsCode("13800000001"));
        type(b.etForgetPwd, "newpass1");
        type(b.etForgetPwdConfirm, "newpass1");
        assertEquals("新密码设置成功", toastOf(b.btForgetSubmit));
        assertTrue(forget.isFinishing());

        // The old password is now refused with a toast and the login screen stays open.
        LoginActivity old = LoginActivityTest.loginWithPassword("13800000001", "doctor123");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(old.isFinishing());
        LoginActivity renewed = LoginActivityTest.loginWithPassword("13800000001", "newpass1");
        started(renewed, MainActivity.class);
    }

    @Test
    public void changePasswordTitleChecksAndRefusals() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("title", "修改密码");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        ActivityForgetPwdBinding b = forget.binding;
        assertEquals("修改密码", text(b.viewTitle.tvViewTitle));
        // The code button checks an empty phone, a 10-digit phone and an unregistered phone, in
        // that order.
        assertEquals("请先输入手机号", toastOf(b.btForgetCode));
        type(b.etForgetPhone, "1380000000");
        assertEquals("请输入正确的手机号", toastOf(b.btForgetCode));
        type(b.etForgetPhone, "13900000000");
        assertEquals("该手机号未注册", toastOf(b.btForgetCode));

        // The submit button checks, in order: phone present, phone format, code present, password
        // present, length of 6 to 16 (five characters fails), confirmation present, and that both
        // entries match.
        type(b.etForgetPhone, "");
        assertEquals("请先输入手机号", toastOf(b.btForgetSubmit));
        type(b.etForgetPhone, "1380000000");
        assertEquals("请输入正确的手机号", toastOf(b.btForgetSubmit));
        type(b.etForgetPhone, "13800000001");
        assertEquals("请先输入验证码", toastOf(b.btForgetSubmit));
        type(b.etForgetCode, "123456");
        assertEquals("请先输入密码", toastOf(b.btForgetSubmit));
        type(b.etForgetPwd, "12345");
        assertEquals("请输入6到16位的新密码", toastOf(b.btForgetSubmit));
        type(b.etForgetPwd, "newpass1");
        assertEquals("请先输入确认密码", toastOf(b.btForgetSubmit));
        type(b.etForgetPwdConfirm, "newpass2");
        assertEquals("两次密码输入不一致，请重新输入", toastOf(b.btForgetSubmit));
        type(b.etForgetPwdConfirm, "newpass1");
        // Every local check passes here, and "123456" is refused because no code was issued in
        // this test.
        assertEquals("验证码错误", toastOf(b.btForgetSubmit));
        assertFalse(forget.isFinishing());
        // Back finishes the screen without resetting anything.
        click(b.viewTitle.tvViewTitleBack);
        assertTrue(forget.isFinishing());
    }
}
