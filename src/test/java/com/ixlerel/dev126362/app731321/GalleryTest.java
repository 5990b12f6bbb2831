/*
 * Runs the same grid and viewer checks once per gallery under Robolectric, with the gallery table
 * coming from Gallery.parameters. startGrid and startViewer take a screen to resumed, then drain
 * the main looper so that work posted during start has run. Photos decode on ImageCache's own
 * thread, so the tests wait with await. They compare photos by a single pixel's colour. Each
 * gallery is expected to hold exactly three photos.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlerel.dev126362.app731321.Screens.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.ixlerel.dev126362.app731321.Screens.await;
import static com.ixlerel.dev126362.app731321.Screens.cell;
import static com.ixlerel.dev126362.app731321.Screens.colourOf;
import static com.ixlerel.dev126362.app731321.Screens.currentPage;
import static com.ixlerel.dev126362.app731321.Screens.entries;
import static com.ixlerel.dev126362.app731321.Screens.idle;
import static com.ixlerel.dev126362.app731321.Screens.longPress;
import static com.ixlerel.dev126362.app731321.Screens.thumbnail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each gallery's grid and viewer: start, thumbnails, opening a photo, paging and captions.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The {0} label comes from Gallery.toString, so each run is named after its grid class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Gallery.parameters();
    }

    private final Gallery gallery;

    /**
     * The runner builds a fresh instance per test for each gallery.
     */
    public GalleryTest(Gallery gallery) {
        this.gallery = gallery;
    }

    private AndromoActivity startGrid() {
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs what the screen posted while starting.
        AndromoActivity grid = Robolectric.buildActivity(gallery.grid).setup().get();
        idle();
        return grid;
    }

    private ActivityController<? extends AndromoActivity> startViewer(Intent intent) {
        // Returns the controller rather than the activity so a test can recreate it.
        ActivityController<? extends AndromoActivity> viewer = Robolectric.buildActivity(gallery.viewer, intent).setup();
        idle();
        return viewer;
    }

    @Test
    public void gridStartsWithItsTitleAndOneCellPerPhotoInColumnsThatFillTheWidth() {
        AndromoActivity grid = startGrid();

        assertEquals(grid.getString(gallery.title), ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle());
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Three photos, and all three cells are laid out on screen.
        assertEquals(3, recycler.getChildCount());
        // 320 px wide, 470 high: a third of the shorter side is 106 px, 3.02 columns round up to 4
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // 80 px is the 320 px width split over the 4 columns, and cells are square.
        assertEquals(80, thumbnail(grid, 2).getLayoutParams().width);
        assertEquals(80, thumbnail(grid, 2).getLayoutParams().height);
    }

    @Test
    public void thumbnailsLoadFromTheAssetsIntoTheirCells() throws Exception {
        final AndromoActivity grid = startGrid();

        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = thumbnail(grid, i);
            // The drawable appears only after await lets the decoder's posted callback run on the
            // main looper.
            await(() -> thumbnail.getDrawable() != null);
            assertEquals(colourOf(gallery.assetPath(i)), colourOf(thumbnail.getDrawable()));
            // A null tag shows the cell was filled by its own callback.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void aCellReboundBeforeItsLoadEndsShowsTheNewerPhoto() throws Exception {
        // Only created, never laid out, so the cell is made and bound by hand without the
        // RecyclerView rebinding it.
        AndromoActivity grid = Robolectric.buildActivity(gallery.grid).create().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        RecyclerView.ViewHolder cell = recycler.getAdapter().onCreateViewHolder(recycler, 0);
        final ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
        recycler.getAdapter().onBindViewHolder(cell, 2);
        // Waiting here leaves photo 2 in the cache for the rebinds below.
        await(() -> thumbnail.getDrawable() != null);

        // Photo 0 is not yet kept, so this bind starts a decode whose callback targets this cell.
        recycler.getAdapter().onBindViewHolder(cell, 0);
        recycler.getAdapter().onBindViewHolder(cell, 2);
        // photo 2 was kept, so it shows at once; photo 0 then finishes loading
        assertEquals(colourOf(gallery.assetPath(2)), colourOf(thumbnail.getDrawable()));
        final ImageCache cache = ImageCache.getInstance(grid);
        // Each miss queues another decode of photo 0 with a callback whose empty path never
        // matches; the bind's decode went first on the single decoder thread, so the cell's own
        // callback has run by the time a poll hits.
        await(() -> cache.loadBitmap(gallery.assetPath(0), new ThumbnailCallback(new ImageView(grid), "")) != null);

        // That late callback found the cell showing photo 2 and left it alone.
        assertEquals(colourOf(gallery.assetPath(2)), colourOf(thumbnail.getDrawable()));
    }

    @Test
    public void tappingACellOpensTheViewerAtThatPhoto() {
        AndromoActivity grid = startGrid();

        cell(grid, 2).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(gallery.viewer.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(2, opened.getIntExtra("index_position", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The recorded intent is reused, so the viewer gets exactly what the grid sent.
        AndromoActivity viewer = startViewer(opened).get();
        assertEquals(2, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(viewer.getResources().getStringArray(gallery.titles)[2],
                ((TextView) currentPage(viewer).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void theViewerPagesThroughEachPhotoWithItsTitleAndCaption() throws Exception {
        // No position extra here; the loop below selects each page itself.
        AndromoActivity viewer = startViewer(new Intent(RuntimeEnvironment.getApplication(), gallery.viewer)).get();
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());

        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Lets the pager settle and the new page report itself visible before it is read.
            idle();
            View page = currentPage(viewer);
            assertEquals(viewer.getResources().getStringArray(gallery.titles)[i],
                    ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
            assertEquals(viewer.getResources().getStringArray(gallery.captions)[i],
                    ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
            final ImageView photo = (ImageView) page.findViewById(R.id.photo);
            await(() -> photo.getDrawable() != null);
            // Same single-pixel comparison as the grid, against a fresh decode of the same asset.
            assertEquals(colourOf(gallery.assetPath(i)), colourOf(photo.getDrawable()));
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndStayToggledAfterRecreation() {
        // Starts on the middle photo so live pages exist on both sides.
        ActivityController<? extends AndromoActivity> controller = startViewer(gallery.viewerAt(1));

        // Toggled through the options menu item, as a user would.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The page on screen gives the captions' room to the photo; the pages beside it keep their layout
        View page = currentPage(controller.get());
        assertEquals(View.GONE, page.findViewById(R.id.photo_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.photo_caption).getVisibility());
        PhotoViewPager pager = (PhotoViewPager) controller.get().findViewById(R.id.pager);
        // Pager children other than the page on screen are the neighbouring live pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) != page) {
                assertEquals(View.INVISIBLE, pager.getChildAt(i).findViewById(R.id.photo_caption).getVisibility());
            }
        }

        // recreate destroys and rebuilds the activity from its saved state, so the hidden choice
        // must come back through the restored fragments.
        controller.recreate();
        idle();
        // Only not VISIBLE is required, so either hidden state passes.
        assertNotEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());

        // A second toggle must show the captions again, proving the restored state was hidden
        // rather than reset.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_title).getVisibility());
        assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void aLongPressOnThePhotoOpensTheViewersContextMenu() {
        AndromoActivity viewer = startViewer(gallery.viewerAt(1)).get();

        List<String> menu = entries(longPress(currentPage(viewer).findViewById(R.id.photo)));

        // Order is checked too: wallpaper first, then share.
        assertEquals(Arrays.asList(viewer.getString(R.string.photo_context_menu_wallpaper),
                viewer.getString(R.string.photo_context_menu_share)), menu);
    }
}
