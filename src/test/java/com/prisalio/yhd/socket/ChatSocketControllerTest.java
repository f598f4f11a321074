/*
 * Runs MainActivity against the backend socket and checks how ChatSocketController handles it. It
 * covers one-minute pings, reconnecting after the server hangs up, unread counts on the message
 * tab and badge, and routing frames to LiveDataBus keys. RxJava's computation scheduler is swapped
 * for a TestScheduler, so its timers fire only on advanceTimeBy. Main-looper delays are moved on
 * with idleFor. start returns only once the backend sees the user connected and a session id has
 * arrived.
 */
package com.prisalio.yhd.socket;

import static com.prisalio.yhd.msg.MsgFragmentTest.row;
import static com.prisalio.yhd.msg.MsgFragmentTest.settle;
import static com.prisalio.yhd.msg.MsgFragmentTest.text;
import static com.prisalio.yhd.msg.MsgFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.utils.LiveDataBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Messages;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@Config(qualifiers = "w400dp-h1600dp")
public class ChatSocketControllerTest extends Harness {
    /**
     * Handed out for every computation-scheduler request during a test; RxJavaPlugins.reset in
     * closeMain removes it.
     */
    final TestScheduler timers = new TestScheduler();
    ActivityController<MainActivity> main;

    @Before
    public void freshAppWithFakeTimers() {
        freshProcess();
        // The handler ignores the real scheduler and returns the same TestScheduler each time, so
        // timed work never runs on wall-clock time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
    }

    @After
    public void closeMain() {
        // main stays null if a test failed before start. Otherwise the screen is settled and taken
        // through pause, stop and destroy before the RxJava hooks and the process are reset.
        if (main != null) {
            settle();
            main.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        freshProcess();
    }

    /** The user's main screen, once its socket is open and the server has given the session. */
    MainActivity start(String userId) {
        loginAs(userId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        waitFor(() -> backend.connected(userId) && !a.chatSocketController.sessionId.isEmpty());
        settle();
        return a;
    }

    static boolean received(String frame) {
        // Frames are observed through the app's log lines under this tag; any log message
        // containing the given text counts.
        return ShadowLog.getLogsForTag("====33333====").stream().anyMatch(log -> log.msg.contains(frame));
    }

    static String badge(MainActivity a) {
        TextView badge = a.findViewById(R.id.tv_msg_num);
        // A hidden badge reads as "", so tests can assert that there are no unread messages.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void connectsAsTheUserPingsEveryMinuteAndReconnectsAfterAFailure() {
        MainActivity a = start("1001");
        String session = a.chatSocketController.sessionId;

        // Moving the fake clock 60 s fires the ping, and "msg:pong" must then appear in the log.
        timers.advanceTimeBy(60, TimeUnit.SECONDS);
        waitFor(() -> received("msg:pong"));

        Messages.hangUp(backend, "1001");
        waitFor(() -> !backend.connected("1001"));
        // Connects again (3 s later) and the server gives a new session.
        until(() -> assertTrue(backend.connected("1001") && !session.equals(a.chatSocketController.sessionId)));
        assertNotEquals("", a.chatSocketController.sessionId);
    }

    @Test
    public void messagesAndRemindersSavedByOthersReachTheOpenTabAndTheBadge() {
        MainActivity a = start("1004");
        a.findViewById(R.id.msg_tab).performClick();
        settle();
        RecyclerView recy = a.findViewById(R.id.recy);
        RecyclerView counters = a.findViewById(R.id.recy_top1);
        // User 1004 starts with 2 unread messages, and the 分配 counter also shows 2.
        assertEquals("2", badge(a));
        assertEquals("2", text(row(counters, R.id.tv_name, "分配"), R.id.tv_num));

        // A message saved by another user in chat 3002 must raise the badge to 3. That chat's row
        // must show the new content and 3 unread.
        Messages.save(backend, JsonParser.parseString("{\"chatId\":\"3002\",\"formUserId\":\"2002\",\"msgType\":\"text\",\"content\":\"晚餐吃了鱼\"}").getAsJsonObject());
        until(() -> assertEquals("3", badge(a)));
        until(() -> assertEquals("晚餐吃了鱼", text(row(recy, R.id.tv_title, "李四的服务群"), R.id.tv_content)));
        assertEquals("3", text(row(recy, R.id.tv_title, "李四的服务群"), R.id.tv_new));

        JsonObject reminder = JsonParser.parseString("{\"userId\":\"1004\",\"msgType\":\"TASK_REMIND\",\"title\":\"新任务分配\",\"content\":\"患者赵六已分配给李护士。\"}").getAsJsonObject();
        // A new TASK_REMIND reminder for 1004 raises the 分配 counter from 2 to 3.
        Messages.remind(backend, reminder);
        until(() -> assertEquals("3", text(row(counters, R.id.tv_name, "分配"), R.id.tv_num)));
    }

    @Test
    public void framesGoToTheirBusKeysAndNewMessagesAtMostOnceInThreeSeconds() {
        MainActivity a = start("1005");
        assertEquals("", badge(a));
        List<Object> newmsg = new ArrayList<>();
        List<Object> system = new ArrayList<>();
        List<Object> deleted = new ArrayList<>();
        LiveDataBus.get().with("newmsg").observe(a, newmsg::add);
        LiveDataBus.get().with("newmsgsystem").observe(a, system::add);
        LiveDataBus.get().with("delmsg").observe(a, deleted::add);

        // A withdraw frame posts its msgId to "delmsg" and nothing to "newmsg" or "newmsgsystem".
        push("{\"chatType\":\"withdraw\",\"msgId\":\"5008\",\"chatId\":\"3003\"}");
        waitFor(() -> !deleted.isEmpty());
        assertTrue(deleted.stream().allMatch("5008"::equals));
        assertEquals(List.of(), newmsg);
        assertEquals(List.of(), system);

        // SYSTEM_REMIND reaches "newmsg" only, TASK_REMIND reaches both keys, and RECIPE_REMIND
        // reaches "newmsgsystem" only.
        push("{\"chatType\":\"system\",\"type\":\"SYSTEM_REMIND\"}");
        waitFor(() -> !newmsg.isEmpty());
        assertEquals(List.of(), system);

        int n = newmsg.size();
        push("{\"chatType\":\"system\",\"type\":\"TASK_REMIND\"}");
        waitFor(() -> newmsg.size() > n && !system.isEmpty());

        int s = system.size();
        int m = newmsg.size();
        push("{\"chatType\":\"system\",\"type\":\"RECIPE_REMIND\"}");
        waitFor(() -> system.size() > s);
        assertEquals(m, newmsg.size());

        // Not for the bus: no chatType, not JSON.
        push("{\"sessionId\":\"abc\"}");
        // A frame holding only sessionId replaces the controller's session id.
        waitFor(() -> "abc".equals(a.chatSocketController.sessionId));
        backend.push("1005", new JsonObject());

        // Chat messages: one alert, three seconds after the first of a burst.
        push("{\"chatType\":\"group\",\"chatId\":\"3003\",\"msgId\":\"9001\",\"type\":\"text\",\"msg\":\"一\"}");
        push("{\"chatType\":\"group\",\"chatId\":\"3003\",\"msgId\":\"9002\",\"type\":\"text\",\"msg\":\"二\"}");
        // Seeing 9002 in the log ensures both frames arrived before the looper clock is moved.
        waitFor(() -> received("9002"));
        int d = deleted.size();
        int sys = system.size();
        // After 2.5 s no alert has been posted yet. After 600 ms more, at 3.1 s, "newmsg" has
        // received true values only, while "delmsg" and "newmsgsystem" are unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(m, newmsg.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(newmsg.size() > m);
        assertTrue(newmsg.stream().allMatch(Boolean.TRUE::equals));
        assertEquals(sys, system.size());
        assertEquals(d, deleted.size());
    }

    @Test
    public void aClosedMainScreenIsNoLongerCalledByTheSocket() {
        start("1005");
        main.pause().stop().destroy(); // as log out closes it
        // A second start builds a new MainActivity for the same user. The withdraw must reach
        // "delmsg" exactly once, as List.of("5008"), so the destroyed screen adds no second
        // delivery.
        MainActivity a = start("1005");
        List<Object> deleted = new ArrayList<>();
        LiveDataBus.get().with("delmsg").observe(a, deleted::add);
        push("{\"chatType\":\"withdraw\",\"msgId\":\"5008\",\"chatId\":\"3003\"}");
        waitFor(() -> !deleted.isEmpty());
        settle();
        assertEquals(List.of("5008"), deleted);
    }

    /**
     * Every pushed frame goes to user 1005, so push only suits tests started as 1005.
     */
    static void push(String frame) {
        backend.push("1005", JsonParser.parseString(frame).getAsJsonObject());
    }
}
