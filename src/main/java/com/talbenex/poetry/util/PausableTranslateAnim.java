/*
 * TranslateAnimation that can be frozen and resumed: while paused, each frame moves the start time
 * forward, so the elapsed time and the drawn position stay fixed. On the first frame after resume,
 * the start time is shifted once and the saved elapsed time is cleared.
 */
package com.talbenex.poetry.util;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * 可暂停的动画
 */
public class PausableTranslateAnim extends TranslateAnimation {
    public long mElapsedAtPause = 0;
    public boolean mPaused = false;

    public PausableTranslateAnim(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // The first paused frame records the elapsed time; for example, start 1000 and current
        // 1600 give 600.
        if (mPaused && mElapsedAtPause == 0)
            mElapsedAtPause = currentTime - getStartTime();
        // Each paused frame sets the start to current minus 600, so the animation stays at its 600
        // ms point.
        if (mPaused)
            setStartTime(currentTime - mElapsedAtPause);
        // The first running frame rebases the start once and then zeroes the saved value so this
        // step does not repeat.
        if (!mPaused && mElapsedAtPause != 0) {
            setStartTime(currentTime - mElapsedAtPause);
            mElapsedAtPause = 0;
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    @Override
    public void reset() {
        // Reset clears the saved elapsed time but leaves mPaused unchanged.
        mElapsedAtPause = 0;
        super.reset();
    }

}
