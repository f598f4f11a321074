/*
 * Checks the doctor card screen in three cases: the logged-in doctor's own card with no did extra,
 * another doctor's card by id with some fields left blank, and an unknown id. card() builds the
 * activity with or without the did extra. Each test then waits until the profile answer has filled
 * the views before reading them. The own card also checks that the title menu opens the share
 * dialog. For the unknown id, that menu must have no click listener at all.
 */
package com.prisalio.yhd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.databinding.ActivityDocterCardBinding;
import com.prisalio.yhd.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DocterCardActivityTest extends Harness {
    /**
     * A null did leaves the extra out entirely, which the first test shows opens the logged-in
     * doctor's own card.
     */
    static DocterCardActivity card(String did) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocterCardActivity.class);
        if (did != null) {
            intent.putExtra("did", did);
        }
        return Robolectric.buildActivity(DocterCardActivity.class, intent).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void ownCardShowsTheProfileAndShares() {
        loginAs("1001");
        DocterCardActivity activity = card(null);
        ActivityDocterCardBinding b = activity.binding;
        // No dialog is showing right after setup, so the dialog found after the menu click must
        // have come from that click.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> activity.docterInfo != null);

        assertEquals("医生专属名片", text(b.viewTitle.tvViewTitle));
        assertEquals("王医生", text(b.tvName));
        assertEquals("主任医师", text(b.tvLevel));
        assertEquals("第一人民医院 内分泌科", text(b.tvHospital));
        assertEquals(View.VISIBLE, b.ivQrcode.getVisibility());
        // The expected QR code address is built from backend.url() rather than written out in
        // full, so it follows wherever the test backend is served.
        assertEquals(backend.url() + "/files/qrcode_D1001.png", activity.docterInfo.kpqrcode);
        assertEquals("医生码: D1001", text(b.tvCode));
        assertEquals("擅长领域：糖尿病、甲状腺疾病的诊治", text(b.tvShanchang));
        assertEquals("出诊医院：第一人民医院", text(b.tvHospitalChuzhen));
        // from the schedule: morning, all day, afternoon, morning; the days off add nothing
        assertEquals("出诊时间：周一 上午    周二 全天    周四 下午    周五 上午    ", text(b.tvTimeChuzhen));
        // The résumé reaches the web view through loadDataWithBaseURL. Only the end of that data
        // is compared: the profile's paragraph must close it.
        assertTrue(shadowOf(b.webJianli).getLastLoadDataWithBaseURL().data.endsWith("<p>内分泌科主任医师，从事临床工作二十年。</p>"));

        b.viewTitle.tvViewTitleMenu.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cardByIdHidesWhatTheDoctorHasNotFilledIn() {
        loginAs("1002");
        ActivityDocterCardBinding b = card("1102").binding;
        // The hospital text stays empty until the profile answer has been shown.
        waitFor(() -> !text(b.tvHospital).isEmpty());
        assertEquals("钱芳", text(b.tvName));
        assertEquals(View.GONE, b.tvLevel.getVisibility());
        assertEquals("中心医院 营养科", text(b.tvHospital));
        // INVISIBLE, not GONE, so the QR code still takes up its space in the layout.
        assertEquals(View.INVISIBLE, b.ivQrcode.getVisibility());
        assertEquals("", text(b.tvCode));
        assertEquals(View.GONE, b.tvShanchang.getVisibility());
        assertEquals(View.GONE, b.tvTimeChuzhen.getVisibility());
    }

    @Test
    public void unknownDoctorShowsTheRefusalAndNoShare() {
        loginAs("1002");
        ActivityDocterCardBinding b = card("9999").binding;
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("医生不存在", ShadowToast.getTextOfLatestToast());
        // With no listener on the menu, the share dialog cannot be opened for a doctor who does
        // not exist.
        assertFalse(b.viewTitle.tvViewTitleMenu.hasOnClickListeners());
    }
}
