/*
 * Holds the name of one slide menu row as a public field.
 */
package com.galsaza.model.menu;

public class SlideMenuItem {
    public String name;
}
