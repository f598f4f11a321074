package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prisalio.yhd.Harness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeDocterCodeActivityTest extends Harness {
    private ChangeDocterCodeActivity open() {
        ChangeDocterCodeActivity activity = Robolectric.buildActivity(ChangeDocterCodeActivity.class).setup().get();
        waitFor(() -> !activity.binding.etCode.getText().toString().isEmpty());
        return activity;
    }

    private void save(ChangeDocterCodeActivity activity, String code) {
        activity.binding.etCode.setText(code);
        activity.binding.viewTitle.tvViewTitleMenu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeTheCodeThenItIsTheDoctorsCode() {
        loginAs("1001");
        ChangeDocterCodeActivity activity = open();
        assertEquals("修改医生码", activity.binding.viewTitle.tvViewTitle.getText().toString());
        assertEquals("D1001", activity.binding.etCode.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.viewTitle.tvViewTitleMenu.getVisibility());
        assertEquals(View.GONE, activity.binding.tvHint.getVisibility());

        save(activity, "");
        assertEquals("请先输入医生码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        save(activity, "WANG2024");
        waitFor(() -> "医生码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals("WANG2024", backend.userById("1001").get("doctorCode").getAsString());
        assertEquals("WANG2024", open().binding.etCode.getText().toString());
    }

    @Test
    public void aCodeFromAQrCodeIsFixedAndCodesAreUnique() {
        loginAs("1001");
        backend.userById("1002").addProperty("doctorCode", "LI2024");
        ChangeDocterCodeActivity activity = open();
        save(activity, "LI2024");
        waitFor(() -> "该医生码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        backend.userById("1001").addProperty("isDoctorCode", "1");
        activity = open();
        assertEquals("D1001", activity.binding.etCode.getText().toString());
        assertEquals(View.GONE, activity.binding.viewTitle.tvViewTitleMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.tvHint.getVisibility());
    }
}
