package com.prisalio.yhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.utils.MyPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

/** Small steps the login-area tests share: typing, clicking, toasts, started screens, the gallery's pick. */
public final class Steps {
    private Steps() {
    }

    /** MyPreferences keeps one instance for the whole run, so a test starts from cleared preferences itself. */
    public static MyPreferences prefs() {
        return MyPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void type(EditText field, String text) {
        field.setText(text);
    }

    public static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    public static void click(View view) {
        // performClick answers false when no listener is set, so a click that is not wired fails
        // here; idling then runs what the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and answers the toast that follows, waiting for the stand-in when the click sends a request. */
    public static String toastOf(View view) {
        // Reset first, so a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        click(view);
        Harness.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** PictureSelector drops a second opening within 800 ms (its double-tap guard); tests open it quicker than a hand. */
    public static void forgetLastGalleryOpen() throws Exception {
        // Private static field read by reflection; 0 makes the last open look long past. If the
        // library renames it, this throws NoSuchFieldException.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The preferences LoginActivity leaves for an account whose profile is incomplete (no token). */
    public static void incompleteLogin(String userId) {
        prefs().clear();
        prefs().setIsFirst(false);
        prefs().setUserId(userId);
        prefs().setRole("3");
        prefs().setIsFinish(0);
    }

    public static void grantStorageAndCamera() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }

    /** A picture the test made, as the device's gallery would hold it. */
    public static File picture() throws Exception {
        // A real 40x40 JPEG, so whatever reads the file gets a decodable image.
        File file = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /**
     * Taps the photo view (storage and camera granted), checks that the app opened the gallery, plays
     * the gallery's part (PictureSelector hands the pick to the listener forResult registered) and
     * answers the toast of the upload that follows.
     */
    public static String pickPhoto(Activity activity, View photo, File file) throws Exception {
        forgetLastGalleryOpen();
        click(photo);
        started(activity, PictureSelectorActivity.class);
        LocalMedia media = new LocalMedia();
        // The content URI only looks like a gallery item; the real path points at the test's own
        // file.
        media.setPath("content://media/external/images/media/1");
        media.setRealPath(file.getPath());
        // Reset before handing over the pick, so only the upload's toast ends the wait.
        ShadowToast.reset();
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        Harness.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays a list out so its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Specs of 0 mean UNSPECIFIED with size 0; layout then gives a 1000x2000 box, room enough
        // for the rows the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
