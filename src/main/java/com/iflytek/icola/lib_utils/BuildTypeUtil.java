/*
 * The build type and flavour the app was started with, set by the Application.
 */
package com.iflytek.icola.lib_utils;

public class BuildTypeUtil {

    /**
     * The flavour checks compare against these names exactly, and the match is case-sensitive.
     */
    private static final String FLAVOR_RELEASE = "release";
    private static final String FLAVOR_TEST = "test";
    private static final String FLAVOR_TEST_H5_SERVER = "testH5Server";
    private static final String FLAVOR_CORE = "core";

    /**
     * Stays false until setIsRelease is called. Nothing in this class sets it back.
     */
    private static boolean sIsRelease = false;
    private static String sFlavorType = "";

    public static void setIsRelease() {
        sIsRelease = true;
    }

    public static void setFlavorType(String flavorType) {
        // Null is stored as an empty string, so every flavour check then returns false.
        sFlavorType = flavorType == null ? "" : flavorType;
    }

    public static boolean isFlavorRelease() {
        return FLAVOR_RELEASE.equals(sFlavorType);
    }

    public static boolean isFlavorTest() {
        return FLAVOR_TEST.equals(sFlavorType);
    }

    public static boolean isFlavorTestH5Server() {
        return FLAVOR_TEST_H5_SERVER.equals(sFlavorType);
    }

    /** 教师端 core 版本 */
    public static boolean isCore() {
        // True only when the flavour is exactly "core".
        return FLAVOR_CORE.equals(sFlavorType);
    }
}
