/*
 * Process-wide feature switches held as mutable static fields. Each one starts false and keeps
 * whatever value was last assigned to it. Code that reads a switch before start-up assigns it
 * therefore sees false.
 */
package app;

/**
 * Feature switches of the build. DefaultSettings.init() writes them at start-up.
 */
public class AppConfig {
    public static boolean tabletLayout = false;
    public static boolean remoteKeyEnabled = false;
    public static boolean directEzEnabled = false;
    public static boolean avsSuffixEnabled = false;
    public static boolean directLinkEnabled = false;
    public static boolean alexaNearField = false;
    public static boolean alexaFarField = false;
    public static boolean appInAlexa = false;
    public static boolean alexaSourceEnabled = false;
    public static boolean duerosSourceEnabled = false;
    public static boolean tvsSourceEnabled = false;
    public static boolean directSetupMode2 = false;
    public static boolean duerosNearField = false;
    public static boolean duerosFarField = false;
    public static boolean spotifyGroupEnabled = false;
}
