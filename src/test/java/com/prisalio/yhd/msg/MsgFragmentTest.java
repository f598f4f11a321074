/*
 * Drives the messages tab of MainActivity against the backend. openMsgTab logs a user in, builds
 * MainActivity, taps the tab and settles until the chat list and the reminder counters have
 * loaded. Each test then checks ordering, unread counts, search, paging, pinning, row taps or the
 * role-dependent counters. settle and until advance the main looper's clock in 100 ms steps with
 * short real sleeps between them, so answers from the backend reach the screen. Tests shape what
 * the next load returns by editing the backend's lists directly, and freshProcess resets state
 * around each test.
 */
package com.prisalio.yhd.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.ChatNotifacation;
import com.prisalio.yhd.utils.LiveDataBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Messages;

/**
 * A 1600dp-tall window lets the short lists lay out every row at once, which matters because
 * titles and row only see laid-out children.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class MsgFragmentTest extends Harness {
    /**
     * Set by openMsgTab and cleared by closeMain; a test that destroys the screen itself sets it
     * to null, so closeMain does not destroy it a second time.
     */
    ActivityController<MainActivity> main;

    @Before
    public void freshApp() {
        freshProcess();
    }

    @After
    public void closeMain() {
        if (main != null) {
            // Answers still under way reach the screen before it goes.
            settle();
            main.pause().stop().destroy();
            main = null;
        }
        // Runs whether or not a screen was open, so the next test or the next openMsgTab starts
        // from a fresh process state.
        freshProcess();
    }

    /** The main screen of the user, on the messages tab, once its list has come. */
    MainActivity openMsgTab(String userId) {
        // Closing first lets one test open the tab for a second user without the earlier
        // MainActivity staying alive.
        closeMain();
        loginAs(userId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.msg_tab).performClick();
        // Idling runs the fragment switch that the tab click posted, before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recy = main.get().findViewById(R.id.recy);
        waitFor(() -> recy.getAdapter() != null);
        settle();
        return main.get();
    }

    /** Lets the stand-in answer whatever is under way and the views lay out. */
    public static void settle() {
        // Forty rounds advance 4 s of looper time and sleep at least 0.8 s of real time; each
        // round lets posted work and timers due within 100 ms run.
        for (int i = 0; i < 40; i++) {
            waitFor(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Runs the looper (100 ms of its clock a round) until the check passes, for up to 200 rounds. */
    public static void until(Runnable check) {
        // Rounds 0 to 200 give 201 tries and 20 s of looper time; the failure from round 200 is
        // rethrown unchanged.
        for (int round = 0; ; round++) {
            try {
                check.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (round == 200) {
                    throw e;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the children the RecyclerView has laid out, in screen order, not the adapter's
     * items; item totals are checked through the adapter instead.
     */
    public static List<String> titles(RecyclerView recy, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recy.getChildCount(); i++) {
            titles.add(text(recy.getChildAt(i), id));
        }
        return titles;
    }

    public static View row(RecyclerView recy, int id, String title) {
        for (int i = 0; i < recy.getChildCount(); i++) {
            if (title.equals(text(recy.getChildAt(i), id))) {
                return recy.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(recy, id));
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    public static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aListAnswerAfterTheMainScreenClosedIsNotDelivered() {
        openMsgTab("1001");
        // Posting true on the newmsg bus starts a list request. The screen is destroyed before
        // settle lets the answer come, and the test passes if delivering that late answer throws
        // nothing.
        LiveDataBus.get().with("newmsg").setValue(true); // as the socket's new message starts a refresh
        main.pause().stop().destroy(); // log out closes the screen before the answer comes
        main = null;
        settle();
    }

    @Test
    public void secondTapOnTheMessagesTabReloadsTheListWhenNothingIsUnread() {
        // All three chats and every reminder are marked read, leaving nothing unread, which is the
        // case where a second tap reloads.
        for (JsonObject chat : new JsonObject[]{Messages.chat(backend, "3001"), Messages.chat(backend, "3002"), Messages.chat(backend, "3003")}) {
            Messages.readAll(backend, Backend.str(chat, "id"), "1001");
        }
        backend.list("msgReminders").forEach(r -> r.getAsJsonObject().addProperty("isread", 1));
        MainActivity a = openMsgTab("1001");
        // The chat is renamed after the first load, so the new title can appear only if the second
        // tap fetches the list again.
        Messages.chat(backend, "3002").addProperty("groupname", "李四的新服务群");

        a.findViewById(R.id.msg_tab).performClick();
        RecyclerView recy = a.findViewById(R.id.recy);
        until(() -> row(recy, R.id.tv_title, "李四的新服务群"));
    }

    @Test
    public void listShowsSingleGroupAndSystemRowsPinnedFirstWithUnreadCounts() {
        MainActivity a = openMsgTab("1001");
        RecyclerView recy = a.findViewById(R.id.recy);
        assertEquals(List.of("王五的服务群", "张三", "系统消息", "李四的服务群"), titles(recy, R.id.tv_title));

        View pinned = row(recy, R.id.tv_title, "王五的服务群");
        assertTrue(shown(pinned, R.id.iv_istop));
        assertEquals("取消置顶", text(pinned, R.id.btnTop));
        assertEquals("王五撤回了一条消息", text(pinned, R.id.tv_content));
        assertFalse(shown(pinned, R.id.tv_new));

        View single = row(recy, R.id.tv_title, "张三");
        assertFalse(shown(single, R.id.iv_istop));
        assertEquals("置顶", text(single, R.id.btnTop));
        assertEquals("好的，谢谢医生", text(single, R.id.tv_content));
        assertEquals("1", text(single, R.id.tv_new));

        View system = row(recy, R.id.tv_title, "系统消息");
        assertFalse(shown(system, R.id.btnTop));
        assertFalse(shown(system, R.id.tv_tag));
        assertEquals("系统维护通知", text(system, R.id.tv_content));
        assertEquals("2", text(system, R.id.tv_new));

        View group = row(recy, R.id.tv_title, "李四的服务群");
        assertEquals("2", text(group, R.id.tv_new));
        // The four members' avatars combined into one 55dp picture.
        int size = Math.round(55 * a.getResources().getDisplayMetrics().density);
        ImageView header = group.findViewById(R.id.iv_header);
        // The combined picture may be set after the row shows, so this waits for a BitmapDrawable
        // exactly 55dp wide in pixels, for example 110 at density 2.
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == size);

        // A doctor (role "3") has no reminder counters; the tab's badge sums the unread counts.
        assertEquals(View.GONE, a.findViewById(R.id.ll_top).getVisibility());
        // 5 is the sum of the unread counts above: 1 + 2 + 2, with the pinned row at none.
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_msg_num)).getText().toString());

        // A row counts 99+ above 99.
        for (int i = 0; i < 100; i++) {
            // A hundred more messages in chat 3001 raise its unread count from 1 to 101; the
            // refresh below is what fetches the new counts.
            JsonObject m = JsonParser.parseString("{\"chatId\":\"3001\",\"formUserId\":\"2001\",\"msgType\":\"text\",\"content\":\"第" + i + "条\"}").getAsJsonObject();
            Messages.save(backend, m);
        }
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        // 101 shows as 99+, and so does the badge, whose sum is now 101 + 2 + 2 = 105.
        assertEquals("99+", text(row(recy, R.id.tv_title, "张三"), R.id.tv_new));
        assertEquals("99+", ((TextView) a.findViewById(R.id.tv_msg_num)).getText().toString());
    }

    @Test
    public void searchFindsChatsByNameOrMemberAndShowsTheEmptyView() {
        MainActivity a = openMsgTab("1001");
        RecyclerView recy = a.findViewById(R.id.recy);
        EditText search = a.findViewById(R.id.et_msg);

        // A member's name finds the group chats that member belongs to, though neither title
        // contains it.
        search.setText("李护士");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(List.of("王五的服务群", "李四的服务群"), titles(recy, R.id.tv_title));

        search.setText("张三");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(List.of("张三"), titles(recy, R.id.tv_title));

        // With no match, tv_null replaces the list instead of an empty list showing.
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void loadMoreAppendsPagesSocketRefreshKeepsThemPullStartsOver() {
        // 34 chats in all: a first page of 25 and a second page of 9.
        MainActivity a = openWithThirtyMoreChats();
        RecyclerView recy = a.findViewById(R.id.recy);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertEquals(25, recy.getAdapter().getItemCount());
        // True starts loading page 2; false afterwards shows the fragment has turned load-more
        // off.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(34, recy.getAdapter().getItemCount());
        // All loaded: load-more is off.
        assertFalse(refresh.autoLoadMore());

        // A message pushed by the socket reloads every page seen so far, with what the server has now.
        Messages.save(backend, JsonParser.parseString("{\"chatId\":\"3129\",\"formUserId\":\"2001\",\"msgType\":\"image\"}").getAsJsonObject());
        until(() -> assertEquals("[图片]", text(row(recy, R.id.tv_title, "患者29"), R.id.tv_content)));
        // Still 34 rows, so both pages were fetched again and none dropped; the chat has moved to
        // position 1.
        assertEquals(34, recy.getAdapter().getItemCount());
        assertEquals("患者29", text(recy.getChildAt(1), R.id.tv_title));

        // Pulling starts over at the first page.
        refresh.autoRefresh();
        settle();
        // Pulling goes back to the first 25 rows, and load-more works again.
        assertEquals(25, recy.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
    }

    /** The messages tab of 1001 with thirty more chats than the data file's four: two pages. */
    MainActivity openWithThirtyMoreChats() {
        // Each copy keeps the first stored chat's other fields but gets ids 3100 to 3129 and
        // titles 患者0 to 患者29, growing the list from 4 to 34.
        JsonArray chats = backend.list("msgChats");
        for (int i = 0; i < 30; i++) {
            JsonObject chat = chats.get(0).getAsJsonObject().deepCopy();
            chat.addProperty("id", String.valueOf(3100 + i));
            chat.addProperty("groupname", "患者" + i);
            chats.add(chat);
        }
        return openMsgTab("1001");
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        MainActivity a = openWithThirtyMoreChats();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Pointing the server address at port 1 on the local machine makes the next request fail,
        // and the fragment shows its network toast.
        System.setProperty("yhd.server", "http://127.0.0.1:1");
        assertTrue(refresh.autoLoadMore());
        until(() -> assertEquals("网络开小差啦", ShadowToast.getTextOfLatestToast()));
        // Once the address is restored, a second load-more still gets page 2, so the failed page
        // was not counted as loaded.
        System.setProperty("yhd.server", backend.url());
        settle();
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(34, ((RecyclerView) a.findViewById(R.id.recy)).getAdapter().getItemCount());
    }

    @Test
    public void resumingWhileALoadMoreIsUnderWayShowsEachChatOnce() {
        MainActivity a = openWithThirtyMoreChats();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        MsgFragment fragment = (MsgFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Holding the backend's lock keeps it from answering, so the load-more and the reload that
        // resume starts are pending at the same time.
        synchronized (backend) { // both requests are under way before either is answered
            assertTrue(refresh.autoLoadMore());
            // currentPage reaching 2 shows the load-more has been sent before resume starts
            // another load.
            until(() -> assertEquals(2, fragment.currentPage));
            main.pause().resume();
        }
        settle();
        // 34 and not more means the two answers added no chat twice.
        assertEquals(34, ((RecyclerView) a.findViewById(R.id.recy)).getAdapter().getItemCount());
    }

    @Test
    public void pinAndUnpinFromTheRowMenuFollowTheServer() {
        MainActivity a = openMsgTab("1001");
        RecyclerView recy = a.findViewById(R.id.recy);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);

        // Pinning from the row changes its button and icon once the server answers; the row only
        // moves on the next load.
        row(recy, R.id.tv_title, "张三").findViewById(R.id.btnTop).performClick();
        settle();
        View pinned = row(recy, R.id.tv_title, "张三");
        assertEquals("取消置顶", text(pinned, R.id.btnTop));
        assertTrue(shown(pinned, R.id.iv_istop));
        assertTrue(Messages.chat(backend, "3001").getAsJsonArray("topBy").toString().contains("1001"));
        // The order comes with the next load: both pinned, the newer first.
        refresh.autoRefresh();
        settle();
        assertEquals(List.of("张三", "王五的服务群", "系统消息", "李四的服务群"), titles(recy, R.id.tv_title));

        row(recy, R.id.tv_title, "王五的服务群").findViewById(R.id.btnTop).performClick();
        settle();
        assertEquals("置顶", text(row(recy, R.id.tv_title, "王五的服务群"), R.id.btnTop));
        // Unpinning empties the chat's topBy on the server; after the reload the chat drops to the
        // end.
        assertEquals("[]", Messages.chat(backend, "3003").getAsJsonArray("topBy").toString());
        refresh.autoRefresh();
        settle();
        assertEquals(List.of("张三", "系统消息", "李四的服务群", "王五的服务群"), titles(recy, R.id.tv_title));
    }

    @Test
    public void rowOpensItsChatAndClearsItsNotificationsOrTheSystemReminders() {
        MainActivity a = openMsgTab("1001");
        RecyclerView recy = a.findViewById(R.id.recy);
        NotificationManager notifications = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications 11 and 13 belong to chat 3002 and 12 to chat 3001; each is also listed in
        // MyApplication.chatNotifacationList, so opening a chat cancels only its own.
        for (String[] n : new String[][]{{"3002", "11"}, {"3001", "12"}, {"3002", "13"}}) {
            notifications.notify(Integer.parseInt(n[1]), new Notification.Builder(a, "chat").setSmallIcon(R.mipmap.ic_msg_system).build());
            MyApplication.chatNotifacationList.add(new ChatNotifacation(n[0], Integer.parseInt(n[1])));
        }

        row(recy, R.id.tv_title, "李四的服务群").findViewById(R.id.ll_msg).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A group row opens ChatActivity with type 1 and a single row with type 0, along with the
        // chat's ids and title.
        assertEquals(1, chat.getIntExtra("type", -1));
        assertEquals("3002", chat.getStringExtra("cid"));
        assertEquals("4002", chat.getStringExtra("recipeId"));
        assertEquals("2002", chat.getStringExtra("patientId"));
        assertEquals("李四的服务群", chat.getStringExtra("title"));
        assertNull(shadowOf(notifications).getNotification(11));
        assertNull(shadowOf(notifications).getNotification(13));
        assertNotNull(shadowOf(notifications).getNotification(12));

        row(recy, R.id.tv_title, "张三").findViewById(R.id.ll_msg).performClick();
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
        assertNull(shadowOf(notifications).getNotification(12));

        row(recy, R.id.tv_title, "系统消息").findViewById(R.id.ll_msg).performClick();
        Intent hints = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgHintActivity.class.getName(), hints.getComponent().getClassName());
        // The system row opens the reminder list instead of a chat.
        assertEquals("SYSTEM_REMIND", hints.getStringExtra("type"));
    }

    @Test
    public void reminderCountersForRolesOneFiveSixSwitchRowsAndOpenTheirReminders() {
        // A hundred order reminders for user 1004 push its order counter past 99, to 99+.
        for (int i = 0; i < 100; i++) {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("userId", "1004");
            reminder.addProperty("msgType", "ORDER_REMIND");
            reminder.addProperty("title", "订单" + i);
            Messages.remind(backend, reminder);
        }
        MainActivity a = openMsgTab("1004");
        RecyclerView top1 = a.findViewById(R.id.recy_top1);
        RecyclerView top2 = a.findViewById(R.id.recy_top2);
        ImageView change = a.findViewById(R.id.iv_top_change);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_top).getVisibility());
        // User 1004's role gets seven counters, split over two rows with a switch; the second row
        // starts hidden.
        assertEquals(7, top1.getAdapter().getItemCount());
        assertEquals("1", text(row(top1, R.id.tv_name, "体脂秤"), R.id.tv_num));
        assertEquals("99+", text(row(top1, R.id.tv_name, "订单"), R.id.tv_num));
        assertEquals("2", text(row(top1, R.id.tv_name, "分配"), R.id.tv_num));
        assertEquals(View.VISIBLE, change.getVisibility());
        assertEquals(View.GONE, top2.getVisibility());

        change.performClick();
        settle();
        assertEquals(View.GONE, top1.getVisibility());
        assertEquals(View.VISIBLE, top2.getVisibility());
        assertEquals("1", text(row(top2, R.id.tv_name, "审批提醒"), R.id.tv_num));
        // A counter with nothing unread hides its number.
        assertFalse(shown(row(top2, R.id.tv_name, "食谱提醒"), R.id.tv_num));

        row(top2, R.id.tv_name, "审批提醒").performClick();
        Intent hints = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgHintActivity.class.getName(), hints.getComponent().getClassName());
        assertEquals("APPROVE_REMIND", hints.getStringExtra("type"));
        change.performClick();
        assertEquals(View.VISIBLE, top1.getVisibility());
        assertEquals(View.GONE, top2.getVisibility());

        // Role "6" has four counters: no switch.
        a = openMsgTab("1005");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_top).getVisibility());
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recy_top1)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.iv_top_change).getVisibility());
        assertEquals("1", text(row(a.findViewById(R.id.recy_top1), R.id.tv_name, "食谱"), R.id.tv_num));
    }

    @Test
    public void anEmptyReminderAnswerEmptiesTheCounters() {
        MainActivity a = openMsgTab("1005");
        RecyclerView top1 = a.findViewById(R.id.recy_top1);
        assertEquals(4, top1.getChildCount());
        // With no role left on any reminder type, the next answer is empty, and the refresh must
        // clear the counters rather than keep the old ones.
        backend.list("msgRemindTypes").forEach(t -> t.getAsJsonObject().add("roles", new JsonArray()));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals(List.of(), titles(top1, R.id.tv_name));
    }
}
