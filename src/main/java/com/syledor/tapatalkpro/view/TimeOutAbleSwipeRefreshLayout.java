package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Timer;

/**
 * swipe refresh layout support time out.
 */
public class TimeOutAbleSwipeRefreshLayout extends SwipeRefreshLayout {

    public Timer timeOutTimer;

    private java.util.TimerTask timeOutTask;

    public boolean timeOutEnabled;

    /**
     * Default timeout of 10 seconds.
     */
    public long timeOutMillis = 10 * 1000;

    public TimeOutAbleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (timeOutTask != null) {
            timeOutTask.cancel();
            timeOutTask = null;
        }
        // A timeout is scheduled only when enabled and a timer has been assigned. Each call
        // cancels the previously scheduled task before a new one may be scheduled.
        if (refreshing && timeOutEnabled && timeOutTimer != null) {
            // When the time is up the spinner stops, on the main thread.
            timeOutTask = new java.util.TimerTask() {
                @Override
                public void run() {
                    post(() -> {
                        if (timeOutTask == this) {
                            setRefreshing(false);
                        }
                    });
                }
            };
            timeOutTimer.schedule(timeOutTask, timeOutMillis);
        }
    }

    /**
     * Affects only tasks scheduled after this call.
     */
    public void setRefreshingTimeOut(long millis) {
        timeOutMillis = millis;
    }
}
