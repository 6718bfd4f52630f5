/*
 * Custom view that animates 40 white circles falling across its area. startAnimation seeds the
 * flakes at random positions and posts a frame runnable on the UI thread. Every 40 ms that
 * runnable moves each flake down by its speed, respawns flakes that pass the bottom above the top
 * at a new random x, redraws, and posts itself again. stopAnimationNow cancels the runnable and
 * clears the flakes.
 */
package com.drarovia.readingpen.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * White snowflakes falling over the page, from startAnimation() until stopAnimationNow().
 */
public class SnowFlyView extends View {

    private static final int FLAKES = 40;
    private static final long FRAME_MS = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final List<float[]> mFlakes = new ArrayList<>();
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            for (float[] flake : mFlakes) {
                flake[1] += flake[3];
                // A flake leaving the bottom restarts one radius above the top, so it slides into
                // view instead of appearing suddenly.
                if (flake[1] > getHeight()) {
                    flake[0] = mRandom.nextFloat() * getWidth();
                    flake[1] = -flake[2];
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SnowFlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnimation() {
        // Cancelling and clearing first stops repeated starts from running two loops or growing
        // the list past FLAKES.
        stopAnimationNow();
        for (int i = 0; i < FLAKES; i++) {
            // x, y, radius, speed per frame
            mFlakes.add(new float[]{mRandom.nextFloat() * getWidth(), mRandom.nextFloat() * getHeight(),
                    2 + mRandom.nextFloat() * 4, 2 + mRandom.nextFloat() * 6});
        }
        post(mFrame);
    }

    public void stopAnimationNow() {
        removeCallbacks(mFrame);
        mFlakes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] flake : mFlakes) {
            canvas.drawCircle(flake[0], flake[1], flake[2], mPaint);
        }
    }
}
