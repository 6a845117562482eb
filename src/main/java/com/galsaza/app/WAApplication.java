package com.galsaza.app;

import android.app.Application;
import android.content.Context;

import com.galsaza.model.DeviceItem;

import java.util.Locale;

import cn.com.broadlink.sdk.SdkFacade;

import app.DefaultSettings;
import app.ThemeColors;

/**
 * The application Android starts from the manifest. It runs the start-up settings and the theme, then starts
 * the SDK.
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
        // No user is logged in yet; the SDK keeps its files in the app's files folder.
        SdkFacade.init(this, null, Locale.getDefault().getLanguage(), null);
    }
}
