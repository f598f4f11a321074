/*
 * Launches the app from the welcome screen against the test backend and follows each activity it
 * starts until one starts nothing. It then prints that activity's class and the text of every
 * visible TextView on it and on a showing dialog, and writes a PNG of the screen. Native graphics
 * and a fixed 360x720dp xhdpi configuration make the views draw real pixels at a known size.
 */
package com.prisalio.yhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): launches WelcomeActivity against the backend stand-in, follows it to
 * the screen it settles on, prints that screen's activity and visible texts and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends Harness {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets main-thread work posted within 1.5 seconds run before checking what the screen
        // started.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next;
        // Each started intent is built into the next screen, extras included; the loop stops at
        // the first screen that starts nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        }
        // The latest dialog created during the run, used below only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        View root = screen.getWindow().getDecorView();
        collect(root, texts);
        if (dialog != null && dialog.isShowing()) {
            texts.append("-- dialog --\n");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Resolved against the working directory of the test run.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(root, dialog).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + "\n" + texts + "screenshot: " + png);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews, buttons included, with non-empty text are listed, indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The screen, with a showing dialog dimmed over it in the middle. */
    private static Bitmap screenshot(View root, Dialog dialog) {
        // Size comes from the qualifiers: 360dp by 720dp at xhdpi, density 2, gives 720 by 1440
        // pixels.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // The root is laid out at exactly the screen size because it is drawn outside a real
        // window.
        layout(root, width, height, true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View content = dialog.findViewById(android.R.id.content);
            // The dialog content is measured AT_MOST, so it keeps its own wrap size within the
            // screen.
            layout(content, width, height, false);
            // Black at alpha 120 over the whole screen dims it under the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centres the content: a 600px-wide dialog on a 720px screen shifts right by 60.
            canvas.translate((width - content.getWidth()) / 2f, (height - content.getHeight()) / 2f);
            content.draw(canvas);
        }
        return bitmap;
    }

    private static void layout(View view, int width, int height, boolean fill) {
        // fill forces the exact size; otherwise the view may be smaller than the given bounds.
        int mode = fill ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
