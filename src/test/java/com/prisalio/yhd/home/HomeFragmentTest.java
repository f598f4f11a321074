/*
 * Checks the home tab of MainActivity for user 1001, who gets the llDocter block, and for user
 * 1002, who gets the llNurse block. home() logs in, builds MainActivity and takes the HomeFragment
 * from fragment_container. It then waits until the center-doctor count and the reminder section
 * have both answered. The tests cover the profile, the statistics with their "+N" badges, the
 * reminders, and the recommended-doctor strip with its arrow buttons. They also cover the empty
 * case, a tab removed before its three requests answer, and the shortcuts that open
 * WebviewActivity with a title and url. next() takes the next activity started from the main
 * activity, so each click is checked against the intent it started.
 */
package com.prisalio.yhd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.databinding.FragmentHomeBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends Harness {
    MainActivity main;

    /** The home tab of the main screen for the user, once its requests have answered. */
    FragmentHomeBinding home(String userId) {
        loginAs(userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast assumes the fragment in fragment_container at start is the home tab; any other
        // fragment there would throw a ClassCastException.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Either branch counts as answered: an adapter on the reminder list, or the empty text
        // shown. That lets home() return both with reminders and without them.
        waitFor(() -> !"0".equals(text(home.binding.tvZxys)) && (home.binding.recyHint.getAdapter() != null
                || home.binding.tvHintNull.getVisibility() == View.VISIBLE));
        return home.binding;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String row(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void doctorSeesOwnProfileStatisticsAndReminders() {
        FragmentHomeBinding b = home("1001");
        // home() does not wait for the profile, so the name gets its own wait.
        waitFor(() -> !text(b.tvName).isEmpty());
        assertEquals(View.VISIBLE, b.llDocter.getVisibility());
        assertEquals(View.GONE, b.llNurse.getVisibility());
        assertEquals(View.INVISIBLE, b.flZxys.getVisibility());
        assertEquals("王医生", text(b.tvName));
        assertEquals("主任医师", text(b.tvLevel));
        assertEquals("第一人民医院 内分泌科", text(b.tvHospital));

        // own patients: 5, 2 added yesterday, 3 archived, 2 referred, 2 intervened, 2 research; 1 added today
        assertEquals("5 2 3 2 2 2", text(b.tvWdhz) + " " + text(b.tvZrxz) + " " + text(b.tvJdhz) + " "
                + text(b.tvZzhz) + " " + text(b.tvGyfwhz) + " " + text(b.tvKyglhz));
        // Badges read "+N" for the day's additions. A zero count hides the badge (GONE) rather
        // than showing "+0", as the research badge here and the empty test both show.
        assertEquals("+1", text(b.tvWdhzAdd));
        assertEquals("+1", text(b.tvJdhzAdd));
        assertEquals("+1", text(b.tvGyfwhzAdd));
        assertEquals(View.GONE, b.tvKyglhzAdd.getVisibility());

        // own reminders, newest first; the deleted one is left out
        assertEquals(View.GONE, b.tvHintNull.getVisibility());
        assertEquals(2, b.recyHint.getAdapter().getItemCount());
        assertEquals("张三：今日需测量空腹血糖", row(b.recyHint, 0, R.id.tv_hint));
        // The reminder time is shown as MM-dd HH:mm.
        assertEquals("06-03 09:30", row(b.recyHint, 0, R.id.tv_time));
    }

    @Test
    public void nurseSeesRecommendedDoctorsScrollsThemAndOpensACard() {
        FragmentHomeBinding b = home("1002");
        // home() does not wait for the recommended-doctor strip, so this test waits for its
        // adapter.
        waitFor(() -> b.recyTop.getAdapter() != null);
        assertEquals(View.VISIBLE, b.llNurse.getVisibility());
        assertEquals(View.GONE, b.llDocter.getVisibility());
        assertEquals(View.VISIBLE, b.flZxys.getVisibility());
        // 14 is the same total the center-doctor list reaches after load-more, while the strip
        // shows only the first ten.
        assertEquals("14", text(b.tvZxys));
        assertEquals("7", text(b.tvWdhz));
        assertEquals("+1", text(b.tvKyglhzAdd));
        assertEquals(3, b.recyHint.getAdapter().getItemCount());

        // the first page of ten doctors
        assertEquals(10, b.recyTop.getAdapter().getItemCount());
        assertEquals("王医生", row(b.recyTop, 0, R.id.tv_name));
        assertEquals("第一人民医院", row(b.recyTop, 0, R.id.tv_hospital));

        LinearLayoutManager layout = (LinearLayoutManager) b.recyTop.getLayoutManager();
        b.ivRight.performClick();
        // The arrow click posts its scroll, and idling the main looper runs it before the first
        // visible position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        b.ivLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        // Position 1 in the strip carries did 1021.
        b.recyTop.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent card = next();
        assertEquals(DocterCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1021", card.getStringExtra("did"));

        b.flZxys.performClick();
        assertEquals(CenterDoctorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void answersAfterTheTabIsGoneLeaveItAlone() {
        loginAs("1001");
        // The fragment is removed with commitNow inside the block, ahead of the doctorInfo,
        // statistics and follow-list answers named here. After those answers arrive, the main
        // activity must still be alive.
        answerAfter(() -> {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).commitNow();
        }, "doctor/doctorInfo", "doctor/statistics", "doctor/follow/list");
        assertFalse(main.isDestroyed());
    }

    @Test
    public void noPatientsAndNoRemindersShowZerosWithoutBadgesAndTheEmptyText() {
        // With both lists empty the counts read zero and there are no reminders. home() still
        // returns, because the empty text counts as answered.
        backend.list("homePatients").asList().clear();
        backend.list("followReminders").asList().clear();
        FragmentHomeBinding b = home("1001");
        assertEquals("0", text(b.tvWdhz));
        for (TextView badge : new TextView[]{b.tvWdhzAdd, b.tvJdhzAdd, b.tvGyfwhzAdd, b.tvKyglhzAdd}) {
            assertEquals(View.GONE, badge.getVisibility());
        }
        assertEquals(View.VISIBLE, b.tvHintNull.getVisibility());
        assertEquals(View.GONE, b.recyHint.getVisibility());
    }

    @Test
    public void shortcutsOpenTheirPagesAndMyCard() {
        FragmentHomeBinding b = home("1001");
        String page = "https://api.clinic.example/doctorH5/index.html#";
        String manage = page + "/pages/home/manage_home?datalist=";
        // who adds userid and role 3 for the pages that take both; the other pages get userid
        // alone.
        String who = "userid=1001&role=3";
        Object[][] shortcuts = {
                {b.tvDzyz, "电子医嘱", page + "/pages/home/electronic_medical_order/electronic_medical_order?" + who},
                {b.tvSfgl, "随访管理", page + "/pages/followUpPlan/list?userid=1001"},
                {b.tvYygl, "预约管理", page + "/pages/bookingManagement/index?" + who},
                {b.tvQfxx, "群发消息", page + "/pages/massSending/massSending?userid=1001"},
                {b.tvDbsx, "待办事项", page + "/pages/home/to_do_list/to_do_list?" + who},
                {b.flWdhz, "我的患者", manage + "1&title=我的患者&" + who},
                {b.flZrxz, "昨日新增", manage + "2&title=昨日新增&" + who},
                {b.flJdhz, "建档患者", manage + "3&title=建档患者&" + who},
                {b.flZzhz, "转诊患者", manage + "4&title=转诊患者&" + who},
                {b.flGyfwhz, "干预患者", page + "/pages/manage/intervene_service?userid=1001"},
                {b.flKyglhz, "科研患者", manage + "6&title=科研患者&" + who},
                {b.ivGz, "跟踪提醒", page + "pages/home/remind_list/remind_list?" + who},
        };
        // Each click is checked against the one intent it started before the next click, so
        // intents cannot be confused with one another.
        for (Object[] shortcut : shortcuts) {
            ((View) shortcut[0]).performClick();
            Intent web = next();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(shortcut[1], web.getStringExtra("title"));
            assertEquals(shortcut[2], web.getStringExtra("url"));
        }

        // My card opens without a did extra, the form DocterCardActivity reads as the logged-in
        // doctor's own card.
        b.tvCard.performClick();
        Intent card = next();
        assertEquals(DocterCardActivity.class.getName(), card.getComponent().getClassName());
        assertFalse(card.hasExtra("did"));
    }
}
