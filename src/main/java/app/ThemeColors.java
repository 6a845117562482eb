/*
 * Holds the app's theme colors as mutable static ints that other code reads directly. Every field
 * is loaded from the application's resources when the class initializes, which gives one default
 * palette. applyTheme then overwrites a subset of the fields according to the ThemeFlags booleans.
 * The theme methods only assign and never reset, so a field that a theme skips keeps the value it
 * held before the call. Values read before applyTheme runs are the defaults, and copies held by
 * callers are not updated when a theme is applied.
 */
package app;

import android.content.res.Resources;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;

/**
 * 主题颜色配置
 */
public class ThemeColors {

    /**
     * This is fetched once during static initialization from WAApplication.instance, so that
     * instance must already be set when any member of this class is first used. Every field
     * initializer below, and every theme method, reads colors through this reference.
     */
    private static Resources resources = WAApplication.instance.getResources();
    /**
     * 主色
     */
    public static int mainAccent = resources.getColor(R.color.color_03b18c);
    /**
     * 页面内容背景
     */
    public static int contentBg = resources.getColor(R.color.content_bg);

    /**
     * 顶层文字
     */
    public static int topTextColor = resources.getColor(R.color.white);
    /**
     * 底层文字
     */
    public static int bottomTextColor = resources.getColor(R.color.white);
    /**
     * 头部bg
     */
    public static int headerBg = resources.getColor(R.color.header_bg);
    /**
     * ItemText
     */
    public static int itemTextColor = resources.getColor(R.color.white);
    /**
     * Accent tint
     */
    public static int accentTint = resources.getColor(R.color.color_03b18c);
    /**
     * gray text
     */
    public static int grayTextColor = resources.getColor(R.color.gray);
    /**
     * 深色surface
     */
    public static int darkSurface = resources.getColor(R.color.color_0A232a);
    /**
     * 浅色文字
     */
    public static int lightTextColor = resources.getColor(R.color.white);
    /**
     * surface
     */
    public static int surfaceColor = resources.getColor(R.color.color_14272d);
    /**
     * 选择后的主色
     */
    public static int selectedAccent = resources.getColor(R.color.color_03b18c);
    /**
     * 激活主色
     */
    public static int activeAccent = resources.getColor(R.color.color_03b18c);
    /**
     * 边框颜色
     */
    public static int borderColor = resources.getColor(R.color.color_406C63);
    /**
     * secondary text
     */
    public static int secondaryTextColor = resources.getColor(R.color.white);
    /**
     * primary text
     */
    public static int primaryTextColor = resources.getColor(R.color.white);
    /**
     * tab selected
     */
    public static int tabSelectedColor = resources.getColor(R.color.color_03b18c);
    /**
     * tab unselected color
     */
    public static int tabUnselectedColor = resources.getColor(R.color.gray);
    /**
     * tab indicator
     */
    public static int tabIndicatorColor = resources.getColor(R.color.color_406C63);
    /**
     * primaryButton accent
     */
    public static int buttonAccent = resources.getColor(R.color.color_03b18c);
    /**
     * buttonText
     */
    public static int buttonTextColor = resources.getColor(R.color.white);

    /**
     * button bgcolor
     */
    public static int buttonBgColor = resources.getColor(R.color.white);
    /**
     * 黑色 text
     */
    public static int blackTextColor = resources.getColor(R.color.black);
    /**
     * 灰色icon color
     */
    public static int iconGrayColor = resources.getColor(R.color.gray);
    /**
     * hint text color
     */
    public static int hintTextColor = resources.getColor(R.color.white);
    /**
     * 深色的divider
     */
    public static int dividerDarkColor = resources.getColor(R.color.color_0A232a);
    /**
     * 浅色的button text
     */
    public static int lightButtonTextColor = resources.getColor(R.color.white);
    /**
     * highlight color
     */
    public static int highlightColor = resources.getColor(R.color.color_03b18c);
    /**
     * gray 2
     */
    public static int gray2Color = resources.getColor(R.color.color_03b18c);
    /**
     * gray 3
     */
    public static int gray3Color = resources.getColor(R.color.gray);

    /**
     * 根据不同的主题分别设置颜色
     */
    public static void applyTheme() {
        // This runs first so the four tab fields start from the default palette on each call; a
        // theme branch may then overwrite them, and when no flag is set only these four are reset.
        applyTabColors();
        // The flags are tested in a fixed priority: blueTheme wins over yellowTheme and
        // greenTheme, and pinkVariant is consulted only under blueTheme. For example,
        // blueTheme=true with yellowTheme=true still picks the blue or pink palette.
        if (ThemeFlags.blueTheme) {
            if (ThemeFlags.pinkVariant) {
                applyPinkTheme();
            } else {
                applyBlueTheme();
            }
        } else if (ThemeFlags.yellowTheme) {
            applyYellowTheme();
        } else if (ThemeFlags.greenTheme) {
            // This is reached only when neither blueTheme nor yellowTheme is set; with all three
            // false, nothing beyond the tab reset changes.
            applyGreenTheme();
        }

    }

    /**
     * Resets tabUnselectedColor, tabSelectedColor, primaryTextColor and tabIndicatorColor to the
     * same resources their field initializers use. This undoes an earlier theme for these four
     * fields only.
     */
    private static void applyTabColors() {
        tabUnselectedColor = resources.getColor(R.color.gray);
        tabSelectedColor = resources.getColor(R.color.color_03b18c);
        primaryTextColor = resources.getColor(R.color.white);
        tabIndicatorColor = resources.getColor(R.color.color_406C63);
    }

    /**
     * Assigns every field except lightTextColor, which keeps its prior value. The four tab fields
     * set by applyTabColors are assigned again here, so the reset is replaced.
     */
    private static void applyYellowTheme() {
        tabUnselectedColor = resources.getColor(R.color.color_bbbbbb);
        tabSelectedColor = resources.getColor(R.color.color_fcd533);
        primaryTextColor = resources.getColor(R.color.white);
        tabIndicatorColor = resources.getColor(R.color.color_fcd533);

        // mainAccent, headerBg, darkSurface, dividerDarkColor, secondaryTextColor and buttonAccent
        // all share color_2C2827 under this theme.
        mainAccent = resources.getColor(R.color.color_2C2827);
        contentBg = resources.getColor(R.color.color_403A3A);
        bottomTextColor = resources.getColor(R.color.white);
        headerBg = resources.getColor(R.color.color_2C2827);
        topTextColor = resources.getColor(R.color.white);
        itemTextColor = resources.getColor(R.color.white);
        grayTextColor = resources.getColor(R.color.color_bbbbbb);
        accentTint = resources.getColor(R.color.white);
        surfaceColor = resources.getColor(R.color.color_403A3A);
        darkSurface = resources.getColor(R.color.color_2C2827);
        selectedAccent = resources.getColor(R.color.color_fcd533);
        activeAccent = resources.getColor(R.color.color_fcd533);
        borderColor = resources.getColor(R.color.color_ffe9aa);
        secondaryTextColor = resources.getColor(R.color.color_2C2827);
        hintTextColor = resources.getColor(R.color.color_403A3A);
        dividerDarkColor = resources.getColor(R.color.color_2C2827);
        lightButtonTextColor = resources.getColor(R.color.white);
        highlightColor = resources.getColor(R.color.color_fcd533);
        gray2Color = resources.getColor(R.color.white);
        gray3Color = resources.getColor(R.color.color_bbbbbb);
        buttonAccent = resources.getColor(R.color.color_2C2827);
        buttonTextColor = resources.getColor(R.color.white);
        buttonBgColor = resources.getColor(R.color.color_403A3A);
        // blackTextColor becomes white under this theme, so code using it for text on a light
        // surface gets white.
        blackTextColor = resources.getColor(R.color.white);
        iconGrayColor = resources.getColor(R.color.color_bbbbbb);
    }

    /**
     * Leaves lightTextColor, buttonBgColor, blackTextColor and iconGrayColor untouched, so they
     * keep their prior values, which are the defaults on a first call. Most accent-type fields,
     * including mainAccent, headerBg, selectedAccent and buttonAccent, share color_2eaadd.
     */
    private static void applyBlueTheme() {
        tabUnselectedColor = resources.getColor(R.color.gray);
        tabSelectedColor = resources.getColor(R.color.color_2eaadd);
        primaryTextColor = resources.getColor(R.color.white);
        tabIndicatorColor = resources.getColor(R.color.color_939498);
        topTextColor = resources.getColor(R.color.white);
        mainAccent = resources.getColor(R.color.color_2eaadd);
        bottomTextColor = resources.getColor(R.color.white);
        headerBg = resources.getColor(R.color.color_2eaadd);
        // contentBg goes to black while surfaceColor goes to white, so surfaces and page
        // background contrast sharply here.
        contentBg = resources.getColor(R.color.black);
        selectedAccent = resources.getColor(R.color.color_2eaadd);
        surfaceColor = resources.getColor(R.color.white);
        darkSurface = resources.getColor(R.color.color_2eaadd);
        activeAccent = resources.getColor(R.color.color_939498);
        itemTextColor = resources.getColor(R.color.color_2eaadd);
        accentTint = resources.getColor(R.color.color_005F85);
        grayTextColor = resources.getColor(R.color.gray);
        borderColor = resources.getColor(R.color.gray);
        secondaryTextColor = resources.getColor(R.color.white);
        buttonAccent = resources.getColor(R.color.color_2eaadd);
        buttonTextColor = resources.getColor(R.color.white);
        hintTextColor = resources.getColor(R.color.white);
        dividerDarkColor = resources.getColor(R.color.color_2eaadd);
        lightButtonTextColor = resources.getColor(R.color.white);
        highlightColor = resources.getColor(R.color.color_2eaadd);
        gray2Color = resources.getColor(R.color.gray);
        gray3Color = resources.getColor(R.color.color_939498);
    }

    /**
     * Leaves lightTextColor, topTextColor and buttonBgColor at their prior values. color_D11B66
     * drives the header, dark surface, selected accent, divider, tab indicator and button accent.
     * color_85A1D1 drives the main accent, item text, tab selection, accent tint, active accent
     * and gray3Color.
     */
    private static void applyPinkTheme() {
        mainAccent = resources.getColor(R.color.color_85A1D1);
        tabUnselectedColor = resources.getColor(R.color.gray);
        tabSelectedColor = resources.getColor(R.color.color_85A1D1);
        primaryTextColor = resources.getColor(R.color.white);
        tabIndicatorColor = resources.getColor(R.color.color_D11B66);

        headerBg = resources.getColor(R.color.color_D11B66);
        darkSurface = resources.getColor(R.color.color_D11B66);
        contentBg = resources.getColor(R.color.black);
        surfaceColor = resources.getColor(R.color.white);
        bottomTextColor = resources.getColor(R.color.white);
        selectedAccent = resources.getColor(R.color.color_D11B66);
        itemTextColor = resources.getColor(R.color.color_85A1D1);
        accentTint = resources.getColor(R.color.color_85A1D1);
        grayTextColor = resources.getColor(R.color.gray);
        activeAccent = resources.getColor(R.color.color_85A1D1);
        borderColor = resources.getColor(R.color.gray);
        secondaryTextColor = resources.getColor(R.color.white);
        buttonAccent = resources.getColor(R.color.color_D11B66);
        buttonTextColor = resources.getColor(R.color.white);
        // blackTextColor becomes gray under this variant.
        blackTextColor = resources.getColor(R.color.gray);
        iconGrayColor = resources.getColor(R.color.gray);
        hintTextColor = resources.getColor(R.color.white);
        dividerDarkColor = resources.getColor(R.color.color_D11B66);
        lightButtonTextColor = resources.getColor(R.color.white);
        // highlightColor is the only field that uses color_C5D982.
        highlightColor = resources.getColor(R.color.color_C5D982);
        gray2Color = resources.getColor(R.color.gray);
        gray3Color = resources.getColor(R.color.color_85A1D1);
    }

    /**
     * Assigns only twenty of the thirty fields. tabIndicatorColor, hintTextColor,
     * dividerDarkColor, lightButtonTextColor, highlightColor, gray2Color, gray3Color,
     * buttonBgColor, blackTextColor and iconGrayColor keep their prior values. For example,
     * tabIndicatorColor stays at color_406C63 from applyTabColors.
     */
    private static void applyGreenTheme() {
        mainAccent = resources.getColor(R.color.color_28b3c5);
        itemTextColor = resources.getColor(R.color.color_414141);
        grayTextColor = resources.getColor(R.color.color_b7b7b7);
        accentTint = resources.getColor(R.color.color_28b3c5);
        darkSurface = resources.getColor(R.color.color_b5b5b5);
        // This is the only theme that assigns lightTextColor; it uses the same white resource as
        // the field initializer.
        lightTextColor = resources.getColor(R.color.white);
        selectedAccent = resources.getColor(R.color.color_28b3c5);
        surfaceColor = resources.getColor(R.color.color_f1f1f1);
        topTextColor = resources.getColor(R.color.color_28b3c5);
        // This is the only theme where primaryTextColor is not white; it overrides the white that
        // applyTabColors just set.
        primaryTextColor = resources.getColor(R.color.color_4a4a4a);
        tabUnselectedColor = resources.getColor(R.color.color_b7b7b7);
        tabSelectedColor = resources.getColor(R.color.color_28b3c5);
        contentBg = resources.getColor(R.color.color_f1f1f1);
        headerBg = resources.getColor(R.color.color_b5b5b5);
        bottomTextColor = resources.getColor(R.color.white);
        activeAccent = resources.getColor(R.color.color_28b3c5);
        borderColor = resources.getColor(R.color.color_7528b3c5);
        secondaryTextColor = resources.getColor(R.color.white);
        buttonAccent = resources.getColor(R.color.color_28b3c5);
        buttonTextColor = resources.getColor(R.color.white);
    }
}
