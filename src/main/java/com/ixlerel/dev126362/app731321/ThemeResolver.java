/*
 * Reads values from the current theme and the application's manifest through stateless static
 * methods.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values that the screens read from their theme.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * The theme's list item padding in pixels, the spacing kept beside the ad banner.
     */
    public static int getAdSpacing(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.data holds the final complex dimension.
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemPaddingLeft, value, true);
        // Scales that dimension by the display's metrics and rounds it to whole pixels.
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    /**
     * The theme the application runs with.
     */
    public static int resolveThemeId(Context context) {
        // The manifest's application theme resource id, or 0 when none is declared.
        return context.getApplicationInfo().theme;
    }
}
