package com.galsaza.view.dialog.adapter;

public class SleepTimerOptions {
    public interface TimerListener {
        /**
         * minutes is 0 when the timer is switched off.
         */
        void onTimerChanged(int minutes);
    }
}
