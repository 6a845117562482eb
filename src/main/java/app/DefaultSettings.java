/*
 * Sets the AppConfig static flags once at startup from device checks and fixed values. init first
 * applies the device-based flags and then calls each apply method in turn. Each apply method
 * compares its value with an "unconfiged" marker and with blank, and returns early if either
 * matches. Otherwise it maps the value onto one or more AppConfig fields. A value outside the
 * recognized options also leaves the fields alone, so whatever AppConfig held before stays in
 * place.
 */
package app;

import android.text.TextUtils;

import com.galsaza.utils.ScreenUtils;
import com.galsaza.view.pagesmsccontent.easylink.direct_ez_android_o.util.DirectEzHelper;

public class DefaultSettings {
    public static void init() {
        // This only ever turns tabletLayout on; on a phone the field keeps its prior value rather
        // than being set to false.
        if (!ScreenUtils.isPhone()) {
            AppConfig.tabletLayout = true;
        }
        AppConfig.remoteKeyEnabled = true;

        // Each apply method writes its own separate AppConfig fields, so the order of these calls
        // does not change the end result.
        applyAlexaMode();
        applyDuerosMode();
        applyDirectLinkMode();
        applyDirectEzMode();
        applyMusicSources();
        applyAvsSuffix();
        applyDirectSetupMode();

        applySpotifyGroup();
    }

    /**
     * 设置使用DirectEz
     */
    private static void applyDirectEzMode() {
        // If DirectEzHelper reports no support, directEzEnabled is left as it was, not cleared.
        if (DirectEzHelper.isSupported()) {
            AppConfig.directEzEnabled = true;
        }
    }

    private static void applyAvsSuffix() {
        // With the value "false", the marker and blank checks pass and the "true" test fails, so
        // the last branch sets avsSuffixEnabled to false; matching ignores case.
        if ("false".equals("avs_suffix_unconfiged")) return;
        if (TextUtils.isEmpty("false")) return;
        if (TextUtils.isEmpty("false".trim())) return;
        if ("false".equalsIgnoreCase("true")) {
            AppConfig.avsSuffixEnabled = true;
        } else if ("false".equalsIgnoreCase("false")) {
            AppConfig.avsSuffixEnabled = false;
        }
    }

    /**
     * 是否使用direct_link功能
     */
    public static void applyDirectLinkMode() {
        if ("true".equals("directlink_unconfiged")) return;
        if (TextUtils.isEmpty("true")) return;
        if (TextUtils.isEmpty("true".trim())) return;
        // The value "true" matches here, so directLinkEnabled ends true; any value other than true
        // or false, in any case, leaves the field unchanged.
        if ("true".equalsIgnoreCase("true")) {
            AppConfig.directLinkEnabled = true;
        } else if ("true".equalsIgnoreCase("false")) {
            AppConfig.directLinkEnabled = false;
        }
    }

    /**
     * android设备 alexa使用模式
     * <hr/>
     * farfield:远场模式
     * <hr/>
     * nearfield:近场模式
     * <hr/>
     * appinalexa:alexa中使用应用模式
     * <hr/>
     * farfieldappinalexa：远场模式，alexa中使用应用模式
     * <hr/>
     * nearfieldappinalexa：近场模式，alexa中使用应用模式
     */
    public static void applyAlexaMode() {
        // The value equals the marker, so this returns at once and no alexa field is written; the
        // branches below take effect only for one of the five listed modes.
        if ("alexamode_unconfiged".equals("alexamode_unconfiged")) return;
        if (TextUtils.isEmpty("alexamode_unconfiged")) return;
        if (TextUtils.isEmpty("alexamode_unconfiged".trim())) return;
        // Each mode writes all three fields, so no flag from an earlier setting survives; for
        // example, farfieldappinalexa gives near=false, far=true, appInAlexa=true.
        if ("alexamode_unconfiged".equalsIgnoreCase("nearfield")) {
            AppConfig.alexaNearField = true;
            AppConfig.alexaFarField = false;
            AppConfig.appInAlexa = false;
        } else if ("alexamode_unconfiged".equalsIgnoreCase("farfield")) {
            AppConfig.alexaNearField = false;
            AppConfig.alexaFarField = true;
            AppConfig.appInAlexa = false;
        } else if ("alexamode_unconfiged".equalsIgnoreCase("farfieldappinalexa")) {
            AppConfig.alexaNearField = false;
            AppConfig.alexaFarField = true;
            AppConfig.appInAlexa = true;
        } else if ("alexamode_unconfiged".equalsIgnoreCase("nearfieldappinalexa")) {
            AppConfig.alexaNearField = true;
            AppConfig.alexaFarField = false;
            AppConfig.appInAlexa = true;
        } else if ("alexamode_unconfiged".equalsIgnoreCase("appinalexa")) {
            AppConfig.alexaNearField = false;
            AppConfig.alexaFarField = false;
            AppConfig.appInAlexa = true;
        }
    }

    /**
     * 音乐源
     */
    public static void applyMusicSources() {
        if ("TI,HR,XM,SP,QT,QQ,TD".equals("music_source_unconfiged")) return;
        if (TextUtils.isEmpty("TI,HR,XM,SP,QT,QQ,TD".trim())) return;
        //alexa
        if ("TI,HR,XM,SP,QT,QQ,TD".contains("ALX")) {
            AppConfig.alexaSourceEnabled = true;
        } else {
            AppConfig.alexaSourceEnabled = false;
        }
        //duerOS
        if ("TI,HR,XM,SP,QT,QQ,TD".contains("DU")) {
            AppConfig.duerosSourceEnabled = true;
        } else {
            AppConfig.duerosSourceEnabled = false;
        }

        //TVS
        if ("TI,HR,XM,SP,QT,QQ,TD".contains("TVS")) {
            AppConfig.tvsSourceEnabled = true;
        } else {
            AppConfig.tvsSourceEnabled = false;
        }
    }

    /**
     * 配网mode
     */
    private static void applyDirectSetupMode() {
        if ("MODE2".equals("direct_setup_mode_unfconfiged"))
            return;
        if (TextUtils.isEmpty("MODE2".trim()))
            return;
        // This is an exact, case-sensitive match: MODE2 sets directSetupMode2 true, MODE1 sets it
        // false, and anything else leaves it unchanged.
        if ("MODE2".equals("MODE1")) {
            AppConfig.directSetupMode2 = false;
        } else if ("MODE2".equals("MODE2")) {
            AppConfig.directSetupMode2 = true;
        }

    }


    /**
     * DuerOS 使用模式
     */
    private static void applyDuerosMode() {
        // The value equals its marker, so this returns without touching the dueros fields; unlike
        // alexa mode, the comparisons below are case-sensitive.
        if ("duerosmode_unconfiged".equals("duerosmode_unconfiged")) return;
        if (TextUtils.isEmpty("duerosmode_unconfiged".trim())) return;
        if ("duerosmode_unconfiged".equals("nearfield")) {
            AppConfig.duerosNearField = true;
            AppConfig.duerosFarField = false;
        } else if ("duerosmode_unconfiged".equals("farfield")) {
            AppConfig.duerosNearField = false;
            AppConfig.duerosFarField = true;
        }

    }

    private static void applySpotifyGroup() {
        // With "false", the final branch runs and spotifyGroupEnabled ends false; these
        // comparisons are case-sensitive, unlike applyAvsSuffix.
        if ("false".equals("spotifygroup_unconfiged")) return;
        if (TextUtils.isEmpty("false".trim())) return;

        if ("false".equals("true")) {
            AppConfig.spotifyGroupEnabled = true;
        } else if ("false".equals("false")) {
            AppConfig.spotifyGroupEnabled = false;
        }
    }
}
