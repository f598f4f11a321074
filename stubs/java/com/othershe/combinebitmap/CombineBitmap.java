package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the CombineBitmap library, which no registry serves: loads the image urls with the
 * served Glide on a worker thread (a failed one becomes the placeholder, or a grey tile without
 * one), draws them into one bitmap with the layout manager, and hands it to the listener on the
 * main thread. Size and gap are in dp, as in the library.
 */
public class CombineBitmap {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private final Context context;
    private WechatLayoutManager layoutManager = new WechatLayoutManager();
    private int sizeDp;
    private int gapDp;
    private int gapColor = Color.WHITE;
    private int placeholder;
    private String[] urls = new String[0];
    private OnProgressListener listener;

    private CombineBitmap(Context context) {
        this.context = context;
    }

    public static CombineBitmap init(Context context) {
        return new CombineBitmap(context);
    }

    public CombineBitmap setLayoutManager(WechatLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public CombineBitmap setSize(int sizeDp) {
        this.sizeDp = sizeDp;
        return this;
    }

    public CombineBitmap setGap(int gapDp) {
        this.gapDp = gapDp;
        return this;
    }

    public CombineBitmap setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public CombineBitmap setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public CombineBitmap setUrls(String... urls) {
        this.urls = urls;
        return this;
    }

    public CombineBitmap setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        float density = context.getResources().getDisplayMetrics().density;
        final int size = Math.round(sizeDp * density);
        final int gap = Math.round(gapDp * density);
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        WORKERS.execute(() -> {
            Bitmap[] bitmaps = new Bitmap[urls.length];
            for (int i = 0; i < urls.length; i++) {
                try {
                    bitmaps[i] = Glide.with(context.getApplicationContext()).asBitmap().load(urls[i]).submit(size, size).get();
                } catch (Exception e) {
                    bitmaps[i] = placeholderTile(size);
                }
            }
            Bitmap combined = layoutManager.combineBitmap(size, gap, gapColor, bitmaps);
            main.post(() -> {
                if (listener != null) {
                    listener.onComplete(combined);
                }
            });
        });
    }

    private Bitmap placeholderTile(int size) {
        Bitmap tile = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Drawable drawable = placeholder == 0 ? null : ContextCompat.getDrawable(context, placeholder);
        if (drawable == null) {
            canvas.drawColor(Color.LTGRAY);
        } else {
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
        }
        return tile;
    }
}
