package com.galsaza.app;

import android.app.Application;
import android.content.Context;

import com.galsaza.SmartSonix.R;
import com.galsaza.model.DeviceItem;

import java.util.Locale;

import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.sdk.SdkFacade;
import cn.com.broadlink.sdk.param.controller.ControllerParams;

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
        // No user is logged in yet; the SDK keeps its files in the app's files folder and reaches
        // the cloud services at the hosts in the app's strings.
        ControllerParams params = new ControllerParams();
        params.put("ACCOUNT_HOST", getString(R.string.account_host));
        params.put("FAMILY_HOST", getString(R.string.family_host));
        SdkFacade.init(this, null, Locale.getDefault().getLanguage(), params);
        ServerConfig.userHost.setHost(getString(R.string.user_host));
        ServerConfig.profileHost.setHost(getString(R.string.profile_host));
    }
}
