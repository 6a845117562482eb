package com.theme;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;

public class ColorConfig {
    /**
     * The id of the app's drawable of this name, or global_images when there is none.
     */
    public static int getResourceId(String name) {
        int id = WAApplication.context.getResources().getIdentifier(name, "drawable",
                WAApplication.context.getPackageName());
        return id == 0 ? R.drawable.global_images : id;
    }
}
