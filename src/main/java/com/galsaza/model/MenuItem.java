package com.galsaza.model;

/**
 * One row of the slide menu.
 */
public class MenuItem {
    public enum ItemType {
        TYPE_CONTENT_GROUP, TYPE_PLM_SWITCHMODE_GROUP, TYPE_SEPERATOR_GROUP, TYPE_PLM_COMING_SOON
    }

    public String id;
    public String title;
    public int iconRes;
    public ItemType type;
}
