/*
 * Sets up each screen's window in a fixed order and handles Up, while subclasses answer abstract
 * questions about layout, toolbar, detail style and parents. onCreate forces the detail style into
 * the theme, lets AppCompat create the window, inflates the layout, adopts the Toolbar and shows
 * Up as isParentReachable says. onOptionsItemSelected and ParentReachability both rely on
 * findParentClass. It walks getParentClassNamesArray in order and returns the first class that
 * loads and is not the screen's own.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The base of every screen. It applies a detail screen's style to its theme, sets the screen's
 * layout, makes the layout's Toolbar the action bar, and shows Up where a parent screen can be
 * reached; pressing Up goes to that screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so the window and every inflated
            // view read the overridden attributes; true lets the style replace values the theme
            // already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Must come before the Toolbar lookup, since findViewById finds nothing until the layout
        // is set.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        // Read back rather than assumed: with the Toolbar disabled the action bar comes from the
        // theme and may be null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Sets the screen's layout, which holds the Toolbar with id toolbar.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The class names of the screens that Up may go to, first match first.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * The style applied to a detail screen's theme. Screens may swap it for another.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Hook for a banner load put off past onCreate; screens override it. This build puts none
     * off: the screens load their banner in onCreate.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When no parent is reachable, the press falls through to the base handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent parent = new Intent(this, findParentClass(this));
            // CLEAR_TOP brings an existing parent forward and drops the screens above it instead
            // of stacking a second copy.
            parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parent);
            // Finishing keeps Back from returning here after going Up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static Class<?> findParentClass(AndromoActivity activity) {
        // For example, with the screen's own class listed first and another class second, the
        // second is returned.
        for (String className : activity.getParentClassNamesArray()) {
            try {
                Class<?> parentClass = Class.forName(className);
                if (parentClass != activity.getClass()) {
                    return parentClass;
                }
            } catch (ClassNotFoundException e) {
                // not part of this app: try the next name
            }
        }
        // Null when no name loads or every loaded class is the screen itself.
        return null;
    }

    public static class ParentReachability {

        /**
         * Whether one of the screen's parent classes loads and is not the screen itself. Every
         * navigation style reaches the parent the same way.
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            // The navigation style is not consulted; only the parent class names decide.
            return findParentClass(activity) != null;
        }
    }
}
