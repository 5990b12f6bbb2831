/*
 * Shared helpers for the Robolectric tests. The Gallery table describes each gallery's screens and
 * resources. Looper helpers run the main thread's queued work and wait for background photo loads.
 * Finders locate grid cells and the viewer's page on screen. Context-menu helpers long-press a
 * view and read or pick the shown entries. Readers reduce an asset or a drawable to one pixel's
 * colour for comparison.
 */
package com.ixlerel.dev126362.app731321;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do on the screens as a user would, and what they read back.
 */
final class Screens {

    /**
     * One gallery: its grid, its viewer and where its photos are.
     */
    static final class Gallery {
        /**
         * ALL[0].grid is the home screen that NavigationTest expects every other screen to go Up
         * to.
         */
        static final Gallery[] ALL = {
                new Gallery(Photogallery_1589070277_9d666ce648.class, Photogallery_1589070277_9d666ce648_Content.class,
                        "Photogallery_1589070277_9d666ce648/gallery_0/", R.string.Photogallery_1589070277_9d666ce648_activity_title,
                        R.array.Photogallery_1589070277_9d666ce648_photo_files, R.array.Photogallery_1589070277_9d666ce648_photo_titles,
                        R.array.Photogallery_1589070277_9d666ce648_photo_captions),
                new Gallery(Photogallery_1589071186_bbcbd43ead.class, Photogallery_1589071186_bbcbd43ead_Content.class,
                        "Photogallery_1589071186_bbcbd43ead/gallery_1/", R.string.Photogallery_1589071186_bbcbd43ead_activity_title,
                        R.array.Photogallery_1589071186_bbcbd43ead_photo_files, R.array.Photogallery_1589071186_bbcbd43ead_photo_titles,
                        R.array.Photogallery_1589071186_bbcbd43ead_photo_captions),
        };

        final Class<? extends AndromoActivity> grid;
        final Class<? extends AndromoActivity> viewer;
        /**
         * Ends with a slash, so assetPath can append a file name directly.
         */
        final String assetDir;
        final int title;
        /**
         * files, titles and captions are array resource ids whose entries line up by photo
         * position.
         */
        final int files;
        final int titles;
        final int captions;

        Gallery(Class<? extends AndromoActivity> grid, Class<? extends AndromoActivity> viewer, String assetDir,
                int title, int files, int titles, int captions) {
            this.grid = grid;
            this.viewer = viewer;
            this.assetDir = assetDir;
            this.title = title;
            this.files = files;
            this.titles = titles;
            this.captions = captions;
        }

        /**
         * Both galleries, as parameters of a test.
         */
        static List<Object[]> parameters() {
            // Each gallery is wrapped as a one-element array, the form the parameterized runner
            // passes to the constructor.
            return Arrays.asList(new Object[][]{{ALL[0]}, {ALL[1]}});
        }

        String assetPath(int position) {
            // For example, position 1 joins assetDir with the second entry of the files array; an
            // out-of-range position throws ArrayIndexOutOfBoundsException.
            return assetDir + RuntimeEnvironment.getApplication().getResources().getStringArray(files)[position];
        }

        Intent viewerAt(int position) {
            // Uses index_position, the same extra key the grid's start intent carries.
            return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", position);
        }

        @Override
        public String toString() {
            return grid.getSimpleName();
        }
    }

    private Screens() {
    }

    static void idle() {
        // Runs what is queued on the main looper now, such as ImageCache's posted results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run until done holds, as the photos load in the background.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Five seconds of wall time for background decodes to finish.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("timed out");
            }
            // idle delivers results the decoder thread posted; the short sleep gives that thread
            // time to work.
            idle();
            Thread.sleep(5);
        }
    }

    static View cell(FragmentActivity grid, int position) {
        // Null for a position that is not laid out, so only laid-out positions may be asked for.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    static ImageView thumbnail(FragmentActivity grid, int position) {
        return (ImageView) cell(grid, position).findViewById(R.id.thumbnail);
    }

    /**
     * The viewer's page on screen.
     */
    static View currentPage(FragmentActivity viewer) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            // The first fragment with its user-visible hint set counts as the page on screen.
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page on screen");
    }

    /**
     * Long-presses the view and returns the context menu's entries.
     */
    static ListView longPress(View view) {
        // Fails unless the long click was handled, that is, unless a context menu is registered on
        // the view.
        assertTrue(view.performLongClick());
        idle();
        // The context menu is read from the most recently shown dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        return findList(menu.getWindow().getDecorView());
    }

    static List<String> entries(ListView menu) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item's toString gives the text shown for that entry.
            entries.add(menu.getAdapter().getItem(i).toString());
        }
        return entries;
    }

    static void chooseFromContextMenu(View view, int entry) {
        ListView menu = longPress(view);
        // Finds the entry by its text; -1 means no match, which the assert catches.
        int index = entries(menu).indexOf(view.getContext().getString(entry));
        assertTrue("no such entry", index >= 0);
        // Clicks the matching row, then runs the work it queued.
        shadowOf(menu).performItemClick(index);
        idle();
    }

    private static ListView findList(View view) {
        // Depth-first search in which the first ListView found wins; null means there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        // Closes the stream it was handed, even when reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end; each pass writes only the n bytes just read.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * A pixel of the photo, which tells the photos apart: each is one colour.
     */
    static int colourOf(String assetPath) throws IOException {
        // Reading pixel (5, 5) needs photos at least 6 by 6 px.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(assetPath)).getPixel(5, 5);
    }

    static int colourOf(Drawable drawable) {
        // The cast holds because ImageCache only hands out BitmapDrawables.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5);
    }
}
