/*
 * Wraps CountDownTimer with a fixed one-second interval and forwards each tick and the finish to a
 * listener set afterward. Callbacks that arrive before a listener is set are dropped.
 */
package com.telnoro.children.utils;

import android.os.CountDownTimer;

/**
 * A one-second count down that reports to a listener.
 */
public class MyCountDownTimer extends CountDownTimer {

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountDownTimerListener listener;

    public MyCountDownTimer(long millisInFuture) {
        // The interval is 1000 ms, so millisUntilFinished falls by about a second per tick.
        super(millisInFuture, 1000);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onFinish();
    }
}
