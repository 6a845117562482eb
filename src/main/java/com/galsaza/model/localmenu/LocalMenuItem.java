package com.galsaza.model.localmenu;

/**
 * One row of a local menu group.
 */
public class LocalMenuItem {
    public String name;
    public int type;
    public int iconResId;
    public boolean checked;
}
