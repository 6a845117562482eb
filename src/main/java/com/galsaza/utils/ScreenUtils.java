package com.galsaza.utils;

import com.galsaza.app.WAApplication;

public class ScreenUtils {
    /**
     * A screen narrower than 600dp on its short side is a phone's.
     */
    public static boolean isPhone() {
        return WAApplication.context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
