/*
 * A global layout listener on the window's decor view recomputes, on each layout pass, whether the
 * keyboard is shown, and calls the listener only when that answer changes. Passes that run before
 * a listener is set return early without recording a state, so the first report comes from the
 * first pass after the setter is called.
 */
package com.prisalio.yhd.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：比较窗口可见区域和根布局的高度，相差超过四分之一屏高视为键盘弹出。
 * 第一次布局时也回调一次当前状态，方便调用方设置初始界面。
 */
public class KeyboardUtil {

    private final View rootView;
    private KeyboardChangeListener listener;
    /**
     * 上一次回调的状态，null 表示还没有回调过。
     */
    private Boolean keyboardShown;

    public KeyboardUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    private void checkKeyboard() {
        if (listener == null) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = rootView.getHeight();
        int keyboardHeight = rootHeight - rect.bottom;
        // Example: a decor height of 2000 px and a visible bottom of 1200 px give a keyboard
        // height of 800, above the 500 threshold, so onKeyboardShow(800) fires. A bottom of 1900
        // gives 100 and counts as hidden.
        boolean shown = keyboardHeight > rootHeight / 4;
        // The Boolean is unboxed only after the null test. An unchanged state is dropped, so
        // layout passes that do not toggle the keyboard make no callback.
        if (keyboardShown != null && keyboardShown == shown) {
            return;
        }
        keyboardShown = shown;
        if (shown) {
            listener.onKeyboardShow(keyboardHeight);
        } else {
            listener.onKeyboardHide();
        }
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }
}
