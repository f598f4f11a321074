package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for the CombineBitmap library, which no registry serves: told on the main thread when
 * combining starts and with the combined bitmap when it is done.
 */
public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
