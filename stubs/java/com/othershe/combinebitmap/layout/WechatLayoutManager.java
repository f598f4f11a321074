package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for the CombineBitmap library, which no registry serves: the WeChat group-avatar grid.
 * Up to 9 tiles: one tile fills the square, 2 to 4 go in 2 columns, 5 to 9 in 3 columns; the rows
 * are centred vertically and a short first row is centred horizontally; tiles are separated by
 * gap pixels of gapColor.
 */
public class WechatLayoutManager {

    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float cell = (size - gap * (columns + 1f)) / columns;
        float top = (size - rows * cell - (rows - 1) * gap) / 2f;
        int firstRow = count - (rows - 1) * columns;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < count; i++) {
            int row = i < firstRow ? 0 : 1 + (i - firstRow) / columns;
            int column = i < firstRow ? i : (i - firstRow) % columns;
            int inRow = row == 0 ? firstRow : columns;
            float left = (size - inRow * cell - (inRow - 1) * gap) / 2f + column * (cell + gap);
            float y = top + row * (cell + gap);
            canvas.drawBitmap(bitmaps[i], centreSquare(bitmaps[i]), new RectF(left, y, left + cell, y + cell), paint);
        }
        return result;
    }

    /** The largest centred square of the bitmap, so each tile is cropped rather than stretched. */
    private static Rect centreSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        return new Rect(x, y, x + side, y + side);
    }
}
