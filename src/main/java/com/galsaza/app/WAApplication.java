package com.galsaza.app;

import android.app.Application;
import android.content.Context;

import com.galsaza.model.DeviceItem;

import app.DefaultSettings;
import app.ThemeColors;

/**
 * The application Android starts from the manifest. It runs the start-up settings and the theme.
 */
public class WAApplication extends Application {
    public static WAApplication instance;
    public static Context context;

    /**
     * The speaker the app is controlling, or null while none is chosen.
     */
    public DeviceItem currentDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        // ThemeColors reads instance when it loads, so both are set before anything else runs.
        instance = this;
        context = getApplicationContext();
        DefaultSettings.init();
        ThemeColors.applyTheme();
    }
}
