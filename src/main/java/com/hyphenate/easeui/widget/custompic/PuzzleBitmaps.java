/*
 * Draws a list of bitmaps as a grid of square tiles on a canvas, as used for a combined group
 * picture. Every entry point narrows down to the six-argument Puzzle. It stretches each bitmap to
 * a square, shrinks it by one shared ratio, and moves it to the slot PuzzleLayout.offset gives for
 * its index. createBitmap runs the same drawing onto a new ARGB_8888 bitmap.
 */
package com.hyphenate.easeui.widget.custompic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

public class PuzzleBitmaps {

    public static final void Puzzle(Canvas canvas, int canvasLenth, List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            // Caps the count at PuzzleLayout.max() so the count and the ratio from
            // PuzzleLayout.size match a layout that offset handles; extra bitmaps are not drawn.
            int size = Math.min(bitmaps.size(), PuzzleLayout.max());
            Puzzle(canvas, canvasLenth, bitmaps, size, PuzzleLayout.size(size));
        }
    }

    public static final void Puzzle(Canvas canvas, int canvasLenth, List<Bitmap> bitmaps, float scaleRatio) {
        if (bitmaps != null) {
            int size = Math.min(bitmaps.size(), PuzzleLayout.max());
            Puzzle(canvas, canvasLenth, bitmaps, size, scaleRatio);
        }
    }

    public static final void Puzzle(Canvas canvas, int canvasLenth, List<Bitmap> bitmaps, int size, float scaleRatio) {
        Puzzle(canvas, canvasLenth, bitmaps, size, scaleRatio, 0.15F);
    }

    public static final void Puzzle(Canvas canvas, int canvasLenth, List<Bitmap> bitmaps, int size, float scaleRatio, float spaceRatio) {
        if (bitmaps != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            //全局图片缩放，先缩再平移
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);
            canvas.save();
            //对每一张图
            for (int i = 0; i < Math.min(size, bitmaps.size()); ++i) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null) {
                    if (bitmap.getWidth() < 1)
                        continue;
                    Matrix m = new Matrix();
                    // Separate x and y factors stretch any aspect ratio to a canvasLenth square,
                    // and the appended matrix then gives a tile side of canvasLenth × scaleRatio;
                    // e.g. canvas 100 and bitmap 200×50 give factors 0.5 and 2 (100×100), then
                    // 0.47 gives a 47×47 tile.
                    float theScale = (float) canvasLenth / (float) bitmap.getWidth();
                    float y_Scale = (float) canvasLenth / (float) bitmap.getHeight();
                    m.postScale(theScale, y_Scale);
                    // Saving for each tile lets the restore below undo this tile's translate, so
                    // offsets stay absolute instead of adding up across tiles.
                    canvas.save();
                    //m 的操作是在前面的基础上再进行操作
                    m.postConcat(matrix);
                    //对每个图分别进行平移
                    float[] offset = PuzzleLayout.offset(size, i, canvasLenth, scaleRatio);
                    canvas.translate(offset[0], offset[1]);
                    Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    canvas.drawBitmap(b, 0, 0, paint);
                    canvas.restore();
                }
            }
            canvas.restore();
        }
    }
    /**
     * 生成拼接后的图片
     */
    public static final Bitmap createBitmap(int w, int h, List<Bitmap> bitmaps) {
        int size = Math.min(bitmaps.size(), PuzzleLayout.max());
        return createBitmap(w, h, bitmaps, size, PuzzleLayout.size(size));
    }

    public static final Bitmap createBitmap(int w, int h, List<Bitmap> bitmaps, int size, float scaleRatio) {
        return createBitmap(w, h, bitmaps, size, scaleRatio, 0.15F);
    }

    public static final Bitmap createBitmap(int w, int h, List<Bitmap> bitmaps, int size, float scaleRatio, float spaceRatio) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // The shorter side sets the layout square, so on a non-square bitmap the grid fills its
        // top-left min(w, h) square.
        Puzzle(canvas, Math.min(w, h), bitmaps, size, scaleRatio, spaceRatio);
        return bm;
    }
}
