/*
 * Starts each LAUNCHER activity of the app's own package under Robolectric and prints the title of
 * its toolbar and how many child views its recycler holds. Nothing is asserted, so the run fails
 * only on an exception, for example a NullPointerException at the print when an activity has no
 * R.id.recycler or R.id.toolbar view.
 */
package com.ixlerel.dev126362.app731321;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as a launcher starts it: each LAUNCHER activity of the
 * manifest, with what its screen shows. Run with the README's start command; the plain test run
 * skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // The copy keeps the MAIN action, the LAUNCHER category and the package, and adds an
            // explicit component so that only this activity is started.
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // Pending main-looper work runs first, so the recycler has laid out its cells before
            // they are counted.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            // getChildCount counts only the attached child views, so the number is the cells laid
            // out, not the adapter's items.
            System.out.println(info.activityInfo.name + ": title \"" + toolbar.getTitle() + "\", "
                    + grid.getChildCount() + " cells");
        }
    }
}
