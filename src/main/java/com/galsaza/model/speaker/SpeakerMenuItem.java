package com.galsaza.model.speaker;

/**
 * One speaker mode a user can pick.
 */
public class SpeakerMenuItem {
    public String title;
    public int iconResId;
    public int backgroundColor;
}
