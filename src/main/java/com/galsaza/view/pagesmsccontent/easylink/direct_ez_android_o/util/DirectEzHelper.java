package com.galsaza.view.pagesmsccontent.easylink.direct_ez_android_o.util;

import android.os.Build;

public class DirectEzHelper {
    /**
     * Direct EZ setup needs the Wi-Fi APIs of Android O.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
