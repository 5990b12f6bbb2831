/*
 * Answers build-time switches from static methods that return constants and keep no state.
 */
package com.ixlerel.dev126362.app731321;

/**
 * Settings fixed when the app is built.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    /**
     * Set as wallpaper is part of this build.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
