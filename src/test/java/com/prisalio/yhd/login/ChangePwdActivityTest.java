/*
 * Walks the change-password form through each check its button makes, in order. The old password
 * comes first, then the new password and its length of 6 to 16, then the confirmation, its length
 * and whether the two match, and finally the backend's verdict on the old password. Each toastOf
 * call clicks the button and returns the toast it showed, so the test fills one field per step.
 * Success finishes the activity, and the stored password is read back from the backend.
 */
package com.prisalio.yhd.login;

import static com.prisalio.yhd.login.Steps.text;
import static com.prisalio.yhd.login.Steps.toastOf;
import static com.prisalio.yhd.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.databinding.ActivityChangePwdBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class ChangePwdActivityTest extends Harness {
    @Test
    public void changeWithTheOldPasswordAndItsChecks() {
        loginAs("1001");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ActivityChangePwdBinding b = change.binding;
        assertEquals("修改密码", text(b.viewTitle.tvViewTitle));
        assertEquals("请输入旧密码", toastOf(b.btChange));
        type(b.etPwdOld, "doctor12");
        assertEquals("请输入密码", toastOf(b.btChange));
        type(b.etPwdNew1, "12345");
        // Five characters is one short of the minimum of six.
        assertEquals("请输入6到16位的新密码", toastOf(b.btChange));
        type(b.etPwdNew1, "newpass1");
        assertEquals("请输入确认密码", toastOf(b.btChange));
        type(b.etPwdNew2, "12345");
        assertEquals("请输入6到16位的确认密码", toastOf(b.btChange));
        type(b.etPwdNew2, "newpass2");
        assertEquals("两次密码输入不一致", toastOf(b.btChange));
        // The trailing space still passes the match, so the confirmation is compared after
        // trimming. The request then fails on the wrong old password.
        type(b.etPwdNew2, "newpass1 ");
        assertEquals("旧密码错误", toastOf(b.btChange));
        assertFalse(change.isFinishing());

        type(b.etPwdOld, "doctor123");
        assertEquals("新密码设置成功", toastOf(b.btChange));
        assertTrue(change.isFinishing());
        // The stored password has no trailing space, so the trimmed value is what gets saved.
        assertEquals("newpass1", Backend.str(backend.userById("1001"), "password"));
    }
}
