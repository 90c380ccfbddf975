package com.veltadex.config;

public class Version {

    public static String version = "8.0.0";
    public static String legacyVersion;
    public static String pluginVersion;

    static {
        // Version "8.0.0" gives "veltadex_1.0.800.0001_android_qqplugin". It is computed once, at
        // class load.
        pluginVersion = "veltadex_1.0." + version.replace(".", "") + ".0001_android_qqplugin";
    }

    /** The host version the plug-in is built for, sent as qq_version. */
    public static String QQ_VERSION = version;
    /** The client version sent as c_version; the same value as pluginVersion. */
    public static String NAME = pluginVersion;
    public static String VERSION_NAME = pluginVersion;
    public static String cur_version = pluginVersion;
}
