/*
 * Robolectric tests of MineFragment, added with commitNow to the content view of a bare
 * BaseActivity so its binding can be read at once. open logs a user in and hosts the fragment;
 * click taps a view, idles the main looper and returns the next activity the host started. The
 * tests check what user 1001 sees, including the doctor-only entries and where each entry leads,
 * and that user 1002 has those entries hidden. They also cover logging out through the confirm
 * dialog, including when the fragment is removed before the request finishes.
 */
package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.FragmentMineBinding;
import com.prisalio.yhd.login.ForgetPwdActivity;
import com.prisalio.yhd.login.LoginActivity;
import com.prisalio.yhd.utils.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The Mine tab, hosted alone in a BaseActivity (the way MainActivity adds it to its container). */
public class MineFragmentTest extends Harness {
    /**
     * Started intents and finishing are read from the host, not the fragment.
     */
    BaseActivity host;
    FragmentMineBinding binding;

    private void open(String userId) {
        loginAs(userId);
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        // commitNow runs the transaction before it returns, so the fragment's views, and with them
        // its binding, exist when the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        binding = fragment.binding;
    }

    /**
     * Returns null when the click started no screen.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void doctorSeesOwnProfileAndEveryEntry() {
        open("1001");
        assertEquals("王医生", binding.tvName.getText().toString());
        // no picture saved: the default avatar
        waitFor(() -> binding.ivHeader.getDrawable() != null);
        assertEquals(R.mipmap.ic_default_user, shadowOf(binding.ivHeader.getDrawable()).getCreatedFromResId());
        // The doctor-code and clinic-hours entries and the two lines beside them are all visible
        // for this user.
        for (View v : new View[]{binding.tvXgysm, binding.tvMzsj, binding.vLine2, binding.vLine3}) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }

        Intent password = click(binding.tvXgmm);
        assertEquals(ForgetPwdActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("修改密码", password.getStringExtra("title"));
        Intent manual = click(binding.tvCpsm);
        assertEquals(WebviewActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("产品说明书", manual.getStringExtra("title"));
        assertEquals("https://api.clinic-app.example/h5/index.html#/pages/instructions/ys", manual.getStringExtra("url"));
        assertEquals(ChangeDocterCodeActivity.class.getName(), click(binding.tvXgysm).getComponent().getClassName());
        assertEquals(ServiceTimeActivity.class.getName(), click(binding.tvMzsj).getComponent().getClassName());
        assertEquals(MyCollectActivity.class.getName(), click(binding.tvWdsc).getComponent().getClassName());
        assertEquals(LogoutActivity.class.getName(), click(binding.tvZxzh).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(binding.tvGy).getComponent().getClassName());
    }

    @Test
    public void otherRolesHaveNoDoctorCodeOrClinicHours() {
        open("1002");
        assertEquals("李护士", binding.tvName.getText().toString());
        for (View v : new View[]{binding.tvXgysm, binding.tvMzsj, binding.vLine2, binding.vLine3}) {
            assertEquals(View.GONE, v.getVisibility());
        }
    }

    @Test
    public void logOutAfterConfirming() {
        open("1001");
        JPushInterface.init(RuntimeEnvironment.getApplication());
        click(binding.btLoginout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.sure)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog with no idle needed, and the token in the backend stays as it
        // was.
        assertFalse(dialog.isShowing());
        assertEquals("token1001", backend.userById("1001").get("token").getAsString());

        click(binding.btLoginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, the backend token is "", the stored user id and token are empty and
        // push is stopped.
        assertEquals("", backend.userById("1001").get("token").getAsString());
        MyPreferences preferences = MyPreferences.getInstance(host);
        assertTrue(preferences.getUserId().isEmpty() && preferences.getToken().isEmpty());
        assertTrue(JPushInterface.isPushStopped(host));
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(host.isFinishing());
        // Only the login screen was started; a second read finds no other screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void logOutCompletesAfterTheTabIsRemoved() {
        open("1001");
        JPushInterface.init(RuntimeEnvironment.getApplication());
        click(binding.btLoginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The fragment is removed right after confirming and before waitFor lets the reply be
        // handled, yet the logout must still finish through the host.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
