/*
 * Robolectric test of LogoutActivity: picking one deletion reason, cancelling and then confirming
 * the dialog, and what a confirmed deletion leaves behind. Confirming removes user 1001 from the
 * backend, clears the stored user id, stops push and starts LoginActivity as a new cleared task.
 * That intent is then used to build a login screen, which refuses the deleted account's phone and
 * password.
 */
package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ActivityLogoutBinding;
import com.prisalio.yhd.login.LoginActivity;
import com.prisalio.yhd.utils.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LogoutActivityTest extends Harness {
    @Test
    public void deleteTheAccountAfterChoosingAReasonAndConfirming() {
        loginAs("1001");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // JPush is started here so the later isPushStopped check can only pass if the activity
        // stopped it.
        JPushInterface.init(activity);
        ActivityLogoutBinding binding = activity.binding;
        assertEquals("注销账号（永久删除账号）", binding.viewTitle.tvViewTitle.getText().toString());
        TextView[] reasons = {binding.tv1, binding.tv2, binding.tv3, binding.tv4, binding.tv5};
        // Each reason is clicked in turn, and the inner loop checks that only the clicked one is
        // selected, so picking a reason clears the one picked before.
        for (TextView chosen : reasons) {
            chosen.performClick();
            for (TextView reason : reasons) {
                assertEquals(reason == chosen, reason.isSelected());
            }
        }

        // cancel keeps the account
        binding.tvLogout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认注销账号（永久删除账号）", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Cancel closes the dialog and the backend still has the user.
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(backend.userById("1001"));

        binding.tvLogout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.userById("1001"));
        assertTrue(MyPreferences.getInstance(activity).getUserId().isEmpty());
        assertTrue(JPushInterface.isPushStopped(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());

        // the account is gone: its phone and password no longer log in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // When the password form is not showing, tv_login_way switches to it.
        if (login.findViewById(R.id.ll_pwd).getVisibility() != View.VISIBLE) {
            login.findViewById(R.id.tv_login_way).performClick();
        }
        ((TextView) login.findViewById(R.id.et_login_pwd_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_login_pwd_pwd)).setText("doctor123");
        ((CheckBox) login.findViewById(R.id.cb_login_pwd_rule)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
