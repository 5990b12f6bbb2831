/*
 * Answers fixed wallpaper choices from static methods that hold no state, plus one method that
 * launches the system picker.
 */
package com.ixlerel.dev126362.app731321;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper, fixed when the app is built: through the system's "set as"
 * chooser. This build has no separate fallback, so when no app takes the chooser, a screen sets
 * the wallpaper itself.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean useChooser() {
        return true;
    }

    public static boolean isFallbackAvailable() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // The system resolves ACTION_SET_WALLPAPER; the intent carries no photo.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
