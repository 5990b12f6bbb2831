/*
 * Tests of setting photo 1 as wallpaper, one run for each gallery and each entry point: the
 * viewer's options menu, the viewer's context menu, or the grid. They cover the storage-write
 * permission flow, with request code 2 and an optional rationale dialog. When the permission is
 * held, the photo is copied below the public Pictures folder, recorded by a MediaStore insert, and
 * offered as an ACTION_ATTACH_DATA chooser. When no app takes that chooser, the screen sets the
 * wallpaper itself through WallpaperManager, shadowed here by DeviceWallpaper, and toasts after a
 * wallpaper-changed broadcast. The shadow's static fields are reset before each run.
 */
package com.ixlerel.dev126362.app731321;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixlerel.dev126362.app731321.Screens.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static com.ixlerel.dev126362.app731321.Screens.asset;
import static com.ixlerel.dev126362.app731321.Screens.cell;
import static com.ixlerel.dev126362.app731321.Screens.chooseFromContextMenu;
import static com.ixlerel.dev126362.app731321.Screens.colourOf;
import static com.ixlerel.dev126362.app731321.Screens.currentPage;
import static com.ixlerel.dev126362.app731321.Screens.idle;
import static com.ixlerel.dev126362.app731321.Screens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a photo as wallpaper from each gallery's viewer, by its options and context menus, and
 * from its grid.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = WallpaperTest.DeviceWallpaper.class)
public class WallpaperTest {

    /**
     * askForWallpaper dispatches on this value, so each test body covers all three entry points.
     */
    enum From { VIEWER_OPTIONS_MENU, VIEWER_CONTEXT_MENU, GRID }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static List<Object[]> screens() {
        // This is the cross product of Gallery.ALL with From, so N galleries give 3N runs.
        List<Object[]> screens = new ArrayList<>();
        for (Gallery gallery : Gallery.ALL) {
            for (From from : From.values()) {
                screens.add(new Object[]{gallery, from});
            }
        }
        return screens;
    }

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The same position opens the viewer or picks the grid cell, and it picks the asset whose
     * bytes the copy must equal.
     */
    private static final int PHOTO = 1;

    private final Gallery gallery;
    private final From from;
    private AndromoActivity screen;

    public WallpaperTest(Gallery gallery, From from) {
        this.gallery = gallery;
        this.from = from;
    }

    @Before
    public void start() {
        // Static fields outlive a test instance, so a photo or failure left by an earlier run
        // would leak into this one without this reset.
        DeviceWallpaper.photo = null;
        DeviceWallpaper.unreadable = false;
        // The grid is built with no intent, while the viewer is opened at PHOTO.
        screen = from == From.GRID
                ? Robolectric.buildActivity(gallery.grid).setup().get()
                : Robolectric.buildActivity(gallery.viewer, gallery.viewerAt(PHOTO)).setup().get();
        idle();
    }

    private void askForWallpaper() {
        if (from == From.VIEWER_OPTIONS_MENU) {
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            // In the grid the cell at PHOTO is long-pressed. In the viewer it is the photo view of
            // the current page, which is PHOTO because the viewer opened there.
            chooseFromContextMenu(from == From.GRID ? cell(screen, PHOTO) : currentPage(screen).findViewById(R.id.photo),
                    R.string.photo_context_menu_wallpaper);
        }
    }

    /**
     * Checks that the screen copied the photo under the name given and offered the copy's
     * MediaStore Uri to the "set as" chooser.
     */
    private void assertOffered(String copyName) throws IOException {
        // The last insert belongs to the latest try, so calling this after each try checks that
        // try's copy.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        File copy = new File(row.getAsString(MediaStore.Images.Media.DATA));
        assertEquals(copyName, copy.getName());
        // The grandparent is Pictures, so the copy must sit in a folder one level below it.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                copy.getParentFile().getParentFile());
        // The copy's bytes must equal the asset's exactly, so the asset is copied unchanged.
        assertArrayEquals(asset(gallery.assetPath(PHOTO)), read(new FileInputStream(copy)));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The trailing "/<id>" is stripped so that the path can be compared with the collection's;
        // for example /external/images/media/7 becomes /external/images/media.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), attach.getData().getPath().replaceFirst("/[0-9]+$", ""));
    }

    @Test
    public void withPermissionEachTryCopiesThePhotoAndOffersItToTheSetAsChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);

        askForWallpaper();
        assertOffered("wallpaper.jpg");
        askForWallpaper();
        // A second try writes a new file instead of overwriting the first: wallpaper.jpg, then
        // wallpaper1.jpg.
        assertOffered("wallpaper1.jpg");
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
        askForWallpaper();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 2 is what ties the onRequestPermissionsResult calls below to this request.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Earlier starts are cleared, so the null check below sees only starts caused by the two
        // results.
        shadowOf(screen).clearNextStartedActivities();

        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays are what Android passes when a request is cancelled. Neither this nor the
        // denial may start the chooser.
        screen.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The shadow's permission state is made to agree with the reported grant, so a permission
        // check by the screen also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered("wallpaper.jpg");
    }

    @Test
    public void aDueRationaleComesFirstAndOnlyItsPositiveButtonRequests() {
        // With a rationale due, the first ask must show the dialog rather than request the
        // permission.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        askForWallpaper();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // A null here means the negative button made no permission request at all.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        askForWallpaper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void whenNoAppTakesTheChooserTheScreenSetsTheWallpaperAndToastsOnceWhenItChanges() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves a started intent, so the chooser has no taker and the screen's fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // A broadcast before any wallpaper was set must give no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        askForWallpaper();
        // Pixel (5, 5) of the bitmap handed to setStream has the asset's colour, which shows the
        // photo itself reached WallpaperManager.
        assertEquals(colourOf(gallery.assetPath(PHOTO)), DeviceWallpaper.photo.getPixel(5, 5));

        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Two broadcasts give only one toast, so the success toast is shown once for each setting.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoThatCannotBeReadShowsTheFailureToast() {
        DeviceWallpaper.unreadable = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        askForWallpaper();
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();

        // Exactly one toast, with the failure text, even though a changed broadcast also arrives
        // after the failed try.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device's wallpaper, which Robolectric 4.18.1 can't give on SDK 35 (its own
     * WallpaperManager shadow needs a class of SDK 36): it keeps the photo it is handed, or fails
     * to read it.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * This holds the last decoded photo, and stays null until setStream succeeds.
         */
        static Bitmap photo;
        static boolean unreadable;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (unreadable) {
                throw new IOException("unreadable photo");
            }
            // decodeStream returns null for data that is not an image, and the test's getPixel
            // would then throw a NullPointerException.
            photo = BitmapFactory.decodeStream(data);
            // The platform method returns the new wallpaper's ID, but this shadow always returns
            // 1.
            return 1;
        }
    }
}
