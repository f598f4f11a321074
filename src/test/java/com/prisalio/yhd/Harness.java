package com.prisalio.yhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.deao.ystar.lib_socket.YstarSocketManger;
import com.google.gson.JsonObject;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.utils.MyPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The one harness every app test uses: the backend stand-in runs on loopback, the app's server
 * setting points at it, each test starts from the data file's state and clean app preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Started once when the class is loaded and shared by every test. If it fails to start, class
     * initialisation fails.
     */
    public static final Backend backend = start();

    private static Backend start() {
        try {
            return new Backend().start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetBackend() {
        // Earlier singletons are dropped before the data is reset and the server address is set.
        freshProcess();
        backend.reset();
        // The app reads its server address from this property.
        System.setProperty("yhd.server", backend.url());
    }

    /**
     * Each test is a fresh app process: the app's static singletons of an earlier test go (the
     * preferences, which hold the earlier application's store, and the socket manager, with the
     * controllers that earlier main screens registered on it), and so do its notifications.
     */
    public static void freshProcess() {
        try {
            Field preferences = MyPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            // Nulls the static field, so the next getInstance builds preferences for the current
            // application.
            preferences.set(null, null);
            Field sockets = YstarSocketManger.class.getDeclaredField("instance");
            sockets.setAccessible(true);
            // The earlier socket is released before its manager is dropped.
            if (sockets.get(null) != null) {
                ((YstarSocketManger) sockets.get(null)).realseSocket();
            }
            sockets.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MyApplication.chatNotifacationList.clear();
    }

    /** Saves a complete login of the data file's user, as LoginActivity does, with a token the stand-in knows. */
    public static void loginAs(String userId) {
        JsonObject user = backend.userById(userId);
        user.addProperty("token", "token" + userId);
        MyPreferences preferences = MyPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setIsFirst(false);
        preferences.setRole(Backend.str(user, "role"));
        preferences.setUserId(userId);
        preferences.setUserName(Backend.str(user, "userName"));
        preferences.setHeaderImg(Backend.str(user, "headImg"));
        preferences.setIsFinish(user.get("isfinish").getAsInt());
        preferences.setToken("token" + userId);
    }

    /** Runs the main looper until the condition holds (the stand-in has answered and the callback ran). */
    public static void waitFor(BooleanSupplier condition) {
        // Fails the test with "timed out waiting" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Runs tasks already queued on the main looper. The short sleep gives backend threads
            // time to answer.
            looper.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more pass, so tasks posted by the callback that made the condition true also run.
        looper.idle();
    }

    /**
     * Runs the step while the stand-in holds its answers back (it answers under its lock), then the
     * main looper until the app's requests to each of the paths are answered and their callbacks
     * have run (Volley lets go of a request after its callback).
     */
    public static void answerAfter(Runnable step, String... paths) {
        List<String> left = new ArrayList<>(Arrays.asList(paths));
        // A path matches by URL suffix. Every finished request removes all paths it matches, so
        // each path needs one answer.
        RequestQueue.RequestFinishedListener<Object> listener = request -> left.removeIf(request.getUrl()::endsWith);
        RequestQueue queue;
        // The backend answers under this lock, so no answer can arrive before the listener is
        // added.
        synchronized (backend) {
            step.run();
            queue = AsynHttpRequest.getRequestQueue(RuntimeEnvironment.getApplication());
            queue.addRequestFinishedListener(listener);
        }
        try {
            waitFor(left::isEmpty);
        } finally {
            // The listener is removed even after a timeout, so it doesn't carry over into the next
            // test.
            queue.removeRequestFinishedListener(listener);
        }
    }
}
