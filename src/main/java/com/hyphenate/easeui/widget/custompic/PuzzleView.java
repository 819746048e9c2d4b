/*
 * Keeps the bitmap list the caller last set and, on every draw, hands it to PuzzleBitmaps.Puzzle
 * with the side of the largest square that fits the view. Setting a new list asks for a redraw, so
 * the puzzle follows the latest list.
 */
package com.hyphenate.easeui.widget.custompic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Group avatar: draws up to nine bitmaps as a square puzzle (PuzzleBitmaps) in its top-left
 * square.
 */
public class PuzzleView extends View {
    private List<Bitmap> bitmaps;

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        // Without this the new list would show only at the next redraw the system happens to make.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side is the shorter dimension, so a 200 by 120 view gives a 120 square. The list may
        // still be null here if setImageBitmaps was never called.
        PuzzleBitmaps.Puzzle(canvas, Math.min(getWidth(), getHeight()), bitmaps);
    }
}
