/*
 * Draws a rounded progress bar itself in onDraw, with no layout or attributes. setProgress,
 * setStop, reset and setFinish each change state and call invalidate, so the next frame shows the
 * change. Every frame draws a light grey track over the full size. It then draws a fill whose
 * width is the progress share of the view's width. The fill colour depends on the state: finished
 * beats stopped, which beats running.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar (0 to 100). It is drawn in one colour while running, greyed while
 * stopped and in another colour once finished.
 */
public class RxProgressBar extends View {
    /**
     * Percent from 0 to 100, stored as given.
     */
    private float mProgress;
    private boolean mStop;
    private boolean mFinish;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RxProgressBar(Context context) {
        this(context, null);
    }

    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setStop(boolean stop) {
        mStop = stop;
        invalidate();
    }

    /**
     * Clears both flags together with the progress, so a reused bar starts again in the running
     * colour.
     */
    public void reset() {
        mStop = false;
        mFinish = false;
        mProgress = 0;
        invalidate();
    }

    public void setFinish() {
        mFinish = true;
        mProgress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives round ends; for a 20 px high bar the radius is
        // 10.
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.rgb(225, 225, 225));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
        // Finished is checked first, so a bar that is both stopped and finished shows the finished
        // colour.
        if (mFinish) {
            mPaint.setColor(Color.rgb(76, 175, 80));
        } else if (mStop) {
            mPaint.setColor(Color.rgb(158, 158, 158));
        } else {
            mPaint.setColor(Color.rgb(33, 150, 243));
        }
        // The fill is width times progress over 100; a 300 px bar at progress 40 fills 120 px.
        canvas.drawRoundRect(0, 0, getWidth() * mProgress / 100f, getHeight(), radius, radius, mPaint);
    }
}
