package app;

/**
 * The colour theme of the build. ThemeColors.applyTheme() reads these flags.
 */
public class ThemeFlags {
    public static boolean blueTheme = false;
    public static boolean pinkVariant = false;
    public static boolean yellowTheme = false;
    public static boolean greenTheme = false;
}
