/* Stand-in for the pattern-lock library, which is not served here: a small working 3x3 pattern view. */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a 3x3 grid of dots. A touch that goes down starts a pattern, each dot it passes near is
 * added once, and lifting the finger completes it; the next touch clears it.
 */
public class PatternLockView extends View {
    private static final int SIZE = 3;
    /**
     * The grid is always 3 by 3 in this stub, and the attributes given to the constructor only
     * reach View, while the library reads its dot count, sizes and colours from them.
     */
    private final Dot[][] dots = new Dot[SIZE][SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                dots[row][column] = new Dot(row, column);
            }
        }
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener listener : listeners) listener.onCleared();
                }
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the dot whose centre lies within a third of a cell of the point, if it is not in yet. */
    private void addDotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) return;
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        float reach = Math.min(cellWidth, cellHeight) / 3;
        Dot dot = dots[row][column];
        if (dx * dx + dy * dy <= reach * reach && !pattern.contains(dot)) {
            pattern.add(dot);
            for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        // Only the dots are drawn here, larger and white once they are in the pattern; the library
        // also draws the path that joins the chosen dots.
        for (Dot[] row : dots) {
            for (Dot dot : row) {
                boolean drawn = pattern.contains(dot);
                paint.setColor(drawn ? Color.WHITE : Color.LTGRAY);
                float radius = Math.min(cellWidth, cellHeight) / (drawn ? 5 : 8);
                canvas.drawCircle((dot.column + 0.5f) * cellWidth, (dot.row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }

    public static class Dot {
        private final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
