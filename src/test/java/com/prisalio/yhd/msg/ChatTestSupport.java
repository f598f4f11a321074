package com.prisalio.yhd.msg;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.ChatHistoryResponse;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.socket.ChatSocketController;
import com.prisalio.yhd.view.XListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Messages;

/** Opens the chat screen as the app does, with the user's chat socket connected as MainActivity connects it. */
abstract class ChatTestSupport extends Harness {
    ChatActivity chat;
    ChatSocketController socket;

    /** Logs in, grants what the device would, connects the socket and opens the chat. */
    ChatActivity open(String user, int type, String cid, String recipeId, String patientId) {
        loginAs(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Only the first open() in a test connects; a later call reuses that socket and only opens
        // another chat screen.
        if (socket == null) {
            // get() without setup() makes the activity but runs none of its lifecycle; only its
            // fields are used.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
            // The controller is set both on this MainActivity and in the static
            // MainActivity.mainActivity. closeScreens clears the static again so the next test
            // does not see this activity.
            socket = main.chatSocketController = new ChatSocketController(main);
            MainActivity.mainActivity = main;
            socket.initSekot(Const.url("wss://api.health.example/doctor-api/websocket?userId=" + user));
            // the stand-in's greeting comes after the app has handled the connection (its "newmsg")
            waitFor(() -> !socket.sessionId.isEmpty());
        }
        // the extras ChatActivity.startAct puts (as the messages list opens a chat)
        chat = (ChatActivity) start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", type)
                .putExtra("cid", cid).putExtra("recipeId", recipeId).putExtra("patientId", patientId).putExtra("title", "聊天"));
        // The chat counts as open once its history has at least one row, so a conversation with no
        // stored messages times out here.
        waitFor(() -> !chat.list.isEmpty());
        return chat;
    }

    final java.util.List<ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    /** Closes the screens the test opened (their bus observers go with them) and the socket. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : started) {
            // Screens are torn down in Android's order: pause, stop, destroy.
            screen.pause().stop().destroy();
        }
        if (socket != null) {
            socket.stopSocket();
        }
        MainActivity.mainActivity = null;
    }

    Activity start(Intent intent) {
        assertNotNull("no activity started", intent);
        try {
            // The class comes from the intent's component, so only explicit intents work. setup()
            // runs the activity through create, start and resume, and the controller is kept for
            // closeScreens.
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            return started.get(started.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    Intent next() {
        // Takes the chat screen's oldest unread started intent off the queue. It is null when
        // nothing was started, which start() rejects.
        return shadowOf(chat).getNextStartedActivity();
    }

    /** A message of the conversation, stored as sent by that member (and pushed to the others). */
    static JsonObject say(String chatId, String from, String type, long agoMs, String... fields) {
        JsonObject m = new JsonObject();
        m.addProperty("chatId", chatId);
        m.addProperty("formUserId", from);
        m.addProperty("msgType", type);
        // "times" lies agoMs before now; 60000 dates the message one minute back.
        m.addProperty("times", System.currentTimeMillis() - agoMs);
        // The varargs are key/value pairs, e.g. "content", "hi". An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            m.addProperty(fields[i], fields[i + 1]);
        }
        return Messages.save(backend, m);
    }

    static String str(JsonObject o, String key) {
        return Backend.str(o, key);
    }

    static JsonObject stored(String msgId) {
        return record("msgMessages", "id", msgId);
    }

    /** The stand-in's record of that list with that value (read while the stand-in is not answering). */
    static JsonObject record(String list, String key, String value) {
        synchronized (backend) {
            return Backend.find(backend.list(list), key, value);
        }
    }

    /** The newest stored message of the conversation (read while the stand-in is not answering). */
    static JsonObject last(String chatId) {
        synchronized (backend) {
            java.util.List<JsonObject> all = Messages.messages(backend, chatId);
            // Throws when the chat has no stored messages.
            return all.get(all.size() - 1);
        }
    }

    ChatHistoryResponse.ChatHistory lastRow() {
        return chat.list.get(chat.list.size() - 1);
    }

    /** The list's view of a row, scrolled into sight. */
    View row(int position) {
        idle();
        XListView list = chat.findViewById(R.id.xlv_chat);
        relayout(list);
        // Adapter positions are shifted by the header views. Row 0 is child index
        // getHeaderViewsCount() when the list is at the top.
        int index = position + list.getHeaderViewsCount();
        // Only rows out of sight are scrolled to. setSelection needs another layout before
        // getChildAt sees the new children.
        if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
            list.setSelection(index);
            relayout(list);
        }
        // Children are numbered from the first visible position: index 12 with position 10 first
        // visible is child 2.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** Lays the view out again in its place now, as the next frame would. */
    static void relayout(View view) {
        // EXACTLY at the current size keeps the list's bounds and only lays out its children
        // again.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    View lastRowView() {
        return row(chat.list.size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run (the socket's 3 s throttle, recording seconds) until the condition holds. */
    static void waitTicking(BooleanSupplier condition) {
        // The wall clock caps the wait at 10 s. Each round moves the looper clock 250 ms, so the
        // app's timers run far faster than real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Long-presses the view and taps the menu item with that text. */
    void menu(View view, String item) {
        view.performLongClick();
        idle();
        clickText(popupItems(), item);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static RecyclerView popupItems() {
        RecyclerView items = popup().getContentView().findViewById(R.id.recy_chatpop);
        // Laying the list out first makes its item views exist before they are searched.
        texts(items);
        return items;
    }

    /** Every text shown in the view; a list is laid out large enough to hold all its items first. */
    static String texts(View root) {
        if (root instanceof RecyclerView) {
            // A 4000 px square lets a RecyclerView bind items beyond a phone-sized screen, so more
            // than the first rows are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 4000, 4000);
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView) {
            all.append(((TextView) root).getText()).append(' ');
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) root).getChildAt(i))).append(' ');
            }
        }
        // Runs of spaces from nested groups collapse to one, giving e.g. "李四 王医生 李护士 陈主任".
        return all.toString().trim().replaceAll(" +", " ");
    }

    static void clickText(RecyclerView recycler, String text) {
        texts(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View hit = find(recycler.getChildAt(i), text);
            if (hit != null) {
                (hit.hasOnClickListeners() ? hit : recycler.getChildAt(i)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + texts(recycler));
    }

    static View find(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches substrings without regard to case. The equality keeps only
            // views whose whole text is the one asked for.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
