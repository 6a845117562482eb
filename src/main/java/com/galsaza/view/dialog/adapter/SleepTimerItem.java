package com.galsaza.view.dialog.adapter;

/**
 * A row of the sleep timer list. type "sleep_timer" is the timer row; icon is a drawable name.
 */
public class SleepTimerItem {
    public String type = "";
    public String title;
    public String icon;
    public int state;
}
