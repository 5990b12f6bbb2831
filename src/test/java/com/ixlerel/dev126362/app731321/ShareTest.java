/*
 * Tests, run once for each gallery that Gallery.parameters() gives, of sharing a photo. Each test
 * opens the gallery's viewer or grid, triggers a share, and takes the chooser that the screen
 * started. It then checks the ACTION_SEND inside that chooser, whose stream Uri must open to the
 * same bytes as the photo's asset. The viewer streams through the app's FileProvider authority,
 * while the grid streams the asset through FileAssetProvider. The @Before step clears
 * FileProvider's static cache so that the viewer's Uris resolve against the current test's folder.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ixlerel.dev126362.app731321.Screens.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.ixlerel.dev126362.app731321.Screens.asset;
import static com.ixlerel.dev126362.app731321.Screens.cell;
import static com.ixlerel.dev126362.app731321.Screens.chooseFromContextMenu;
import static com.ixlerel.dev126362.app731321.Screens.currentPage;
import static com.ixlerel.dev126362.app731321.Screens.idle;
import static com.ixlerel.dev126362.app731321.Screens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a photo from each gallery's viewer and grid.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    /**
     * The name "{0}" labels each run with the gallery's string form.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Gallery.parameters();
    }

    private final Gallery gallery;

    public ShareTest(Gallery gallery) {
        this.gallery = gallery;
    }

    /**
     * FileProvider keeps each authority's folders for the life of the process, but every test
     * has a files folder of its own.
     */
    @Before
    public void forgetTheFoldersOfEarlierTests() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support FileProvider has no field of
        // this name, so every test would then fail in setup.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * The ACTION_SEND intent in the chooser that the screen started, checked to stream the photo.
     */
    private Intent sharedPhoto(AndromoActivity screen, int position) throws Exception {
        // getNextStartedActivity removes the oldest recorded start, so each call uses up one
        // chooser, and calls must follow the shares in the same order.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the screen's content resolver shows that the Uri resolves through a
        // registered provider, and that its bytes equal the asset at the given position.
        assertArrayEquals(asset(gallery.assetPath(position)), read(screen.getContentResolver().openInputStream(stream)));
        return send;
    }

    @Test
    public void theViewerSharesACopyOfThePhotoThroughTheFileProvider() throws Exception {
        // Position 1 here must match the 1 passed to sharedPhoto below, because that is the asset
        // the streamed bytes are compared with.
        AndromoActivity viewer = Robolectric.buildActivity(gallery.viewer, gallery.viewerAt(1)).setup().get();
        idle();

        shadowOf(viewer).clickMenuItem(R.id.share);
        // Both shares run on the same viewer, so the options-menu chooser is taken before the
        // context-menu share records its own.
        Intent fromOptions = sharedPhoto(viewer, 1);
        chooseFromContextMenu(currentPage(viewer).findViewById(R.id.photo), R.string.photo_context_menu_share);
        Intent fromContextMenu = sharedPhoto(viewer, 1);

        for (Intent send : Arrays.asList(fromOptions, fromContextMenu)) {
            assertEquals("image/*", send.getType());
            // This is a bit test, so other flags may be set as well, as long as the read grant is
            // there.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the package name plus ".provider", for example
            // com.ixlerel.dev126362.app731321.provider.
            assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        }
    }

    @Test
    public void theGridSharesThePhotoThroughTheAssetProvider() throws Exception {
        AndromoActivity grid = Robolectric.buildActivity(gallery.grid).setup().get();
        idle();

        chooseFromContextMenu(cell(grid, 2), R.string.photo_context_menu_share);

        Intent send = sharedPhoto(grid, 2);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.ixlerel.dev126362.app731321.provider.FileAssetProvider/" + gallery.assetPath(2)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test(expected = FileNotFoundException.class)
    public void theAssetProviderRefusesAPathThatNamesNoAsset() throws Exception {
        // The file is opened through the application's resolver with no screen at all, and the
        // test passes only if FileNotFoundException is thrown.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://com.ixlerel.dev126362.app731321.provider.FileAssetProvider/" + gallery.assetDir + "missing.jpg"));
    }
}
