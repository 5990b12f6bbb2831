/*
 * Stand-in for the ad network's banner loader: no ad network is reachable from this build, so it
 * shows no ad and leaves the banner area as the layout has it.
 */
package com.ixlerel.dev126362.app731321;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev126362.app731321.ads.AdPlacement;

public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout adLayout, AdPlacement placement) {
    }
}
