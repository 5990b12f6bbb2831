/*
 * Starts one activity from another through a single static call to Activity.startActivity, keeping
 * no state.
 */
package com.ixlerel.dev126362.app731321;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
