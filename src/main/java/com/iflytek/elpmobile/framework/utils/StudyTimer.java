/*
 * A single shared Observable that notifies its observers once a second on the main thread, for as
 * long as at least one observer is registered. Adding the first observer starts the tick and
 * removing the last one stops it.
 */
package com.iflytek.elpmobile.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * A once-a-second tick for the screens that show the time spent; it runs while anyone observes it.
 */
public class StudyTimer extends Observable {

    private static final StudyTimer INSTANCE = new StudyTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // notifyObservers does nothing unless setChanged was called first.
            setChanged();
            notifyObservers();
            if (countObservers() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static StudyTimer getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        // Checked before adding, so only the first observer schedules a tick; a second post would
        // give two ticks a second.
        boolean idle = countObservers() == 0;
        super.addObserver(observer);
        if (idle) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0) {
            handler.removeCallbacks(tick);
        }
    }
}
