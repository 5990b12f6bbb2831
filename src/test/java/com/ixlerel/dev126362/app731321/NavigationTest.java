/*
 * Builds each of the four screens, a grid and a viewer per gallery, and checks the Toolbar, Up and
 * detail styling against AndromoActivity's rules. The first gallery's grid is the home screen: it
 * shows no Up and starts nothing. Every other screen's Up opens that grid with CLEAR_TOP and
 * finishes itself.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen's Toolbar, Up and detail style.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NavigationTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each viewer is paired with its grid's title string, which the viewer must show as well.
        return Arrays.asList(new Object[][]{
                {Photogallery_1589070277_9d666ce648.class, R.string.Photogallery_1589070277_9d666ce648_activity_title},
                {Photogallery_1589070277_9d666ce648_Content.class, R.string.Photogallery_1589070277_9d666ce648_activity_title},
                {Photogallery_1589071186_bbcbd43ead.class, R.string.Photogallery_1589071186_bbcbd43ead_activity_title},
                {Photogallery_1589071186_bbcbd43ead_Content.class, R.string.Photogallery_1589071186_bbcbd43ead_activity_title},
        });
    }

    private final AndromoActivity screen;
    private final int title;

    public NavigationTest(Class<? extends AndromoActivity> screen, int title) {
        // Built to resumed in the constructor; JUnit makes a new instance per test, so each test
        // gets a fresh activity.
        this.screen = Robolectric.buildActivity(screen).setup().get();
        this.title = title;
    }

    private boolean isHome() {
        // The first gallery's grid is the screen that every other screen goes Up to.
        return screen instanceof Photogallery_1589070277_9d666ce648;
    }

    @Test
    public void theToolbarIsTheActionBarWithTheScreensTitle() {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);

        assertEquals(screen.getString(title), toolbar.getTitle());
        // Matching titles on both show that setSupportActionBar adopted this Toolbar.
        assertEquals(screen.getString(title), screen.getSupportActionBar().getTitle());
    }

    @Test
    public void upShowsOffTheHomeScreenAndGoesThere() {
        // Reads the DISPLAY_HOME_AS_UP bit that onCreate sets from isParentReachable.
        boolean upShown = (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        assertEquals(!isHome(), upShown);

        // The home item is clicked even where Up is hidden; on the home screen the press falls
        // through, and nothing is expected to start.
        shadowOf(screen).clickMenuItem(android.R.id.home);

        Intent parent = shadowOf(screen).getNextStartedActivity();
        if (isHome()) {
            assertNull(parent);
        } else {
            // The second gallery's screens also go Up to the first gallery's grid.
            assertEquals(Photogallery_1589070277_9d666ce648.class.getName(), parent.getComponent().getClassName());
            assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // isFinishing confirms that finish ran after the parent was started.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void detailScreensTakeThePinnedDetailStyle() {
        TypedValue background = new TypedValue();
        screen.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        int pinned = ContextCompat.getColor(screen, R.color.detail_pinned_background);

        // Screens are split by class name: _Content classes must show the pinned background colour
        // and the others must not.
        if (screen.getClass().getSimpleName().endsWith("_Content")) {
            assertEquals(pinned, background.data);
        } else {
            assertNotEquals(pinned, background.data);
        }
    }
}
