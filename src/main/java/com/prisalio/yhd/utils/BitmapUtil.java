/*
 * Decodes in two passes: it reads only the image bounds, picks a power-of-two sample size against
 * the screen size, then decodes the reduced bitmap into the view.
 */
package com.prisalio.yhd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * 把本地图片文件显示到 ImageView。大图按屏幕尺寸缩小采样后再解码，避免内存不足。
     */
    public static void getImageViewBitmap(ImageView imageView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
        int reqWidth = dm.widthPixels;
        int reqHeight = dm.heightPixels;
        int inSampleSize = 1;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            // Doubles the sample size while both halved sides still reach the screen size.
            // Example: a 4320x7680 image on a 1080x1920 screen goes from 1 to 2 to 4 and decodes
            // at 1080x1920. A 4000x3000 image stays at 1, because its half height of 1500 is under
            // 1920.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }
}
