/*
 * Process-wide style switches held as plain mutable static fields, each false until something
 * assigns it. A view built before a switch is set uses the false value. A view built after a
 * change uses the new one.
 */
package app;

/**
 * Style switches that the adapters and dialogs read while they build their views.
 */
public class ThemeState {
    public static boolean alexaTheme = false;
    public static boolean isZoloTheme = false;
    public static boolean classicTheme = false;
    public static boolean darkTheme = false;
    public static boolean customTheme = false;
    public static boolean originalIcons = false;
    public static boolean useGrayTheme = false;
    public static boolean useTabColorTheme = false;
    public static boolean useCustomMenuStyle = false;
    public static boolean keepOriginalServiceIcons = false;
    public static boolean dividerListStyle = false;
    public static boolean indicatorStyle = false;
    public static boolean accentStyle = false;
    public static boolean useSpinnerImage = false;
}
