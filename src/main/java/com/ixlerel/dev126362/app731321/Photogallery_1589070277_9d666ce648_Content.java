/*
 * Shows a fixed list of packaged image assets as swipeable pages, one viewer fragment per asset,
 * with toolbar and long-press actions to toggle captions, share the current photo or set it as
 * wallpaper. The pager adapter builds each page from three parallel string arrays and keeps weak
 * references to the fragments it creates, so a caption toggle can reach pages already built.
 * Sharing copies the asset into app-private storage and hands it out as a file provider URI.
 * Setting a wallpaper first checks storage write permission, then copies the asset into a public
 * Pictures folder, registers it with the media store and offers a "set as" chooser, with a direct
 * WallpaperManager set as a last resort. Caption visibility survives recreation under one bundle
 * key.
 */
package com.ixlerel.dev126362.app731321;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev126362.app731321.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Photo gallery for a bunch of photos displayed on a ViewPager.
 */
public class Photogallery_1589070277_9d666ce648_Content
        extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * Always true here, so onCreate opens on the page given by the launching intent's
     * "index_position" extra when one is present.
     */
    private boolean handleIndexExtra = true;
    /**
     * Static, so one reachability checker is shared by every instance of this activity;
     * isParentReachable queries it with the "material" key.
     */
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1589070277_9d666ce648_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart and passes any other
     * style from the superclass through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Listens for the system wallpaper-changed broadcast but only shows a toast when this activity
     * started a direct set itself. It then clears the flag so later changes made elsewhere stay
     * silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    /**
     * Read once per instance from the build flag. It gates the menu entries, the context menu and
     * both wallpaper methods.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperSetPending = false;
    /**
     * Only a starting value: onCreate overwrites it from saved state, or from captionsEnabled on a
     * fresh start.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Assigned in onCreate before the adapter is created and passed to every page fragment, so
     * getItem relies on onCreate having run first.
     */
    private ImageCache imageCache = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handle item selection
            case R.id.captions:
                // Flipped first so the current page and the cached neighbours all receive the same
                // new value.
                captionsVisible = !captionsVisible;
                int arrayPosition = pager.getCurrentItem();

                // tell current fragment to show/hide captions
                updateFragmentCaptions(arrayPosition, captionsVisible, true);
                // Other live pages switch without a layout shift. The current page is skipped
                // because it was already updated with shiftLayout true. Entries whose fragment was
                // collected, or cleared by destroyItem, give null and are skipped.
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> cachedFragmentRef = this.pagerAdapter.fragmentCache.get(i);
                    if (cachedFragmentRef != null) {
                        cachedFragment = cachedFragmentRef.get();
                    }
                    // The cast holds because getItem only ever creates PhotoViewerFragment pages.
                    PhotoViewerFragment currentFragment = (PhotoViewerFragment) cachedFragment;

                    if (i != arrayPosition && currentFragment != null) {
                        currentFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                // The result is null when sharing is off or the asset copy failed, and then
                // nothing starts.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                // The wallpaper is set either right away inside ensureStoragePermission or later
                // in onRequestPermissionsResult once the user grants access.
                ensureStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private int permissionRequestCode;

    /**
     * Requests WRITE_EXTERNAL_STORAGE under request code 2, the code onRequestPermissionsResult
     * matches. After an earlier denial a rationale dialog comes first, and the request only goes
     * out on OK; Cancel shares the same listener and does nothing. With the permission already
     * held, the current page becomes the wallpaper at once.
     */
    private void ensureStoragePermission() {
        final String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        if (id == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1589070277_9d666ce648_Content.this, new String[] { permission }, permissionRequestCode);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { permission }, 2);
            }
        } else {
            // We have permission, so continue
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    /**
     * Handles only code 2. A grant sets the page that is current when the result arrives, not the
     * page shown at request time. An empty grantResults array, as from an interrupted request,
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Positions outside the adapter's range are ignored, so callers may pass position + 1 on the
     * last page. FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds
     * for the position, or else builds one through getItem. The override below also refreshes the
     * weak cache.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean shiftLayout) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment currentFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, position);

            if (currentFragment != null) {
                currentFragment.setCaptionsVisible(visible, shiftLayout);
            }
        }
    }

    /**
     * Copies the asset to public storage, finds or registers the copy in the media store, and
     * sends ACTION_ATTACH_DATA through a chooser so another app can apply it. A failed copy shows
     * the failure toast. If no activity accepts the chooser, the PermissionHelper fallback runs
     * when available; otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setImageAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String path = getPhotoAssetPath(position);

        if (path == "") {
            return;
        }

        Uri savedUri = copyImageToPictures(position, wallpaperEnabled);
        if (savedUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File tempImageFile = new File(savedUri.getPath());
        final String wallpaperMimeType = "image/*";

        // Null here means the media store had no row and the file did not exist, and the method
        // ends without a toast.
        Uri wallpaperUri = findOrInsertMediaUri(this, tempImageFile);

        if (wallpaperUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(wallpaperUri, wallpaperMimeType);
            intent.putExtra("mimeType", wallpaperMimeType);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                if (PermissionHelper.isFallbackAvailable()) {
                    PermissionHelper.showFallback(this);
                    return;
                }
                // no app takes the image, so set it as wallpaper directly
                try {
                    if (path != "") {
                        try {
                            // Set before setStream so the change broadcast finds it true, and
                            // reset on failure so a later unrelated change is not announced as a
                            // success.
                            wallpaperSetPending = true;
                            InputStream istr = getResources().getAssets().open(path);
                            try {
                                WallpaperManager.getInstance(this).setStream(istr);
                            } finally {
                                istr.close();
                            }
                        } catch (IOException ioe) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException ne) {
                    // ignored
                }
            }
        }
    }

    /**
     * API 9 is Gingerbread, so on those versions and newer the chooser flow always runs. The
     * direct branch runs only on older versions when PermissionHelper.useChooser() is false.
     */
    private void setWallpaperFromAsset(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // The chooser path is used on Gingerbread or newer, or when
        // PermissionHelper.useChooser() is true. Otherwise the asset is set directly.
        boolean isGingerbreadOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        boolean useChooser = isGingerbreadOrNewer
                || PermissionHelper.useChooser();

        if (useChooser) {
            setImageAsWallpaper(position);
        } else {
            String path = getPhotoAssetPath(position);

            if (path == "") {
                return;
            }

            // The asset stream is closed in finally even when setStream throws; open or set
            // failures both show the failure toast.
            try {
                wallpaperSetPending = true;
                InputStream istr = getResources().getAssets().open(path);
                try {
                    WallpaperManager.getInstance(this).setStream(istr);
                } finally {
                    istr.close();
                }
            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * With setAsWallpaper true, the copy is named "wallpaper" plus the asset's extension.
     * A number is added when that name is taken, so "x/sunset.png" gives wallpaper.png, then
     * wallpaper1.png. Otherwise the asset's own name is kept.
     */
    private Uri copyImageToPictures(int position, boolean setAsWallpaper) {
        // An empty path means the position lies outside the file array or its entry is blank, so
        // nothing is copied.
        String path = getPhotoAssetPath(position);

        if (path == "") {
            return null;
        }

        Uri assetPathAsUri = Uri.parse(path);

        if (assetPathAsUri == null) {
            return null;
        }

        File localFile = null;
        Uri localPath = null;

        // For an asset path such as ".../gallery_0/sunset.png" the last segment is "sunset.png".
        // The extension becomes ".png", "a.b.jpeg" gives ".jpeg", and a name with no dot gives
        // ".jpg".
        String fileName = assetPathAsUri.getLastPathSegment();
        // The extension keeps its dot, e.g. ".png"; a name without one gets ".jpg".
        String extension = fileName != null && fileName.contains(".")
                ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";

        // In the wallpaper case the extension is worked out again in the same way and only the
        // base name is replaced. A missing name falls back to "wallpaper.jpg", and outside this
        // case to "image.jpg".
        if (setAsWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.contains(".")
                        ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File pic;
        // FROYO is API 8. Both branches point at the same app folder under Pictures; the older one
        // builds it from the storage root by hand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            pic = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Buenos D\u00edas con Motivaci\u00f3n");
        } else {
            pic = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Buenos D\u00edas con Motivaci\u00f3n");
        }
        if(!pic.exists()) {
            pic.mkdirs();
        }

        String uniquedPathAsString = pic.getAbsolutePath();
        if (uniquedPathAsString != null) {
            uniquedPathAsString = uniqueFileUrl(uniquedPathAsString, fileName, extension);
        }
        if (uniquedPathAsString != null) {
            localPath = Uri.parse(uniquedPathAsString);
            if (localPath != null) {
                localFile = new File(localPath.getPath());
            }
        }

        if (localFile != null) {
            // Write the file
            try {
                // openFd throws for assets stored compressed in the package. On any IOException
                // here the partial copy is removed and the result is null.
                AssetFileDescriptor fd = getResources().getAssets().openFd(path);
                copyAssetToFile(fd, localFile);

                // notify media scanner about the new file so that it can be seen in apps
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localPath);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // The partial copy is removed so a half-written image never stays in the gallery
                // folder.
                localFile.delete();
                return null;
            }
        }

        return localPath;
    }

    // Looks up the image in the media store, or adds it there if the file exists.
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // The selection compares the DATA column with the absolute path exactly, so the file must
        // be looked up by the same path it was written at.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The first matching row wins. Its numeric id appended to the images content URI gives
            // a URI such as ".../images/media/42".
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only a file that exists is inserted. Just its DATA path is stored, and the resolver's
        // insert result, a row URI or null, is returned as is.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a number to the file name until no file of that name exists in the folder.
    private static String uniqueFileUrl(String dirPath, String baseName, String extension) {
        // Starts with the bare name and counts upward: with base "wallpaper" and ".png", an
        // existing wallpaper.png leads to wallpaper1.png, and if that exists too, to
        // wallpaper2.png.
        String fileName = baseName + extension;
        File file = new File(dirPath, fileName);
        int suffix = 0;
        while (file.exists()) {
            suffix++;
            fileName = baseName + suffix + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies through an 8 KB buffer. Read, write and close errors are each printed and rethrown,
     * so copyImageToPictures can delete the partial file. The output is only fully flushed when it
     * closes in finally.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }

    /**
     * Maps a page index to its asset path under the gallery folder, e.g. entry "sunset.png" gives
     * ".../gallery_0/sunset.png". Every caller treats the "" result as nothing to do. getItem
     * builds the same prefix itself, so both must change together.
     */
    private String getPhotoAssetPath(int position) {
        final String[] filePathArray = getResources().getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_files);

        if (position < 0 || position >= filePathArray.length) {
            return "";
        }

        String filePath = filePathArray[position];

        if ("".equals(filePath)) {
            return "";
        }

        String path = "Photogallery_1589070277_9d666ce648/gallery_0/" + filePath;
        return path;
    }

    /**
     * Both buttons share one listener, so the listener has to check which button was pressed, as
     * ensureStoragePermission does with BUTTON_POSITIVE.
     */
    private void showPermissionRationale(String rationale, final DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, ok)
                .create().show();
    }

    /**
     * Wraps the share intent in a chooser titled from resources, and returns null when sharing is
     * off or the intent could not be built.
     */
    private Intent createShareChooser(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = buildShareIntent(position);
        Intent chooserIntent = null;
        if (shareIntent != null) {
            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return chooserIntent;
    }

    /**
     * Copies the asset into the app's files directory under a name made of the current time in
     * milliseconds plus the asset's extension, e.g. "<millis>.png", so repeated shares never
     * overwrite each other. The copy is exposed through a provider URI with authority packageName
     * + ".provider", and read permission is granted to the receiving app. Any exception closes
     * whatever streams are open and returns null.
     */
    private Intent buildShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        String path = getPhotoAssetPath(position);

        if (path == "") {
            return null;
        }

        String fileName = path;
        String extension = fileName.contains(".")
                ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
        fileName = System.currentTimeMillis() + extension;

        File file = new File(getFilesDir(), fileName);
        InputStream inputStream = null;
        FileOutputStream out = null;

        try {
            inputStream = getAssets().open(path);
            int bufferLength = 1024;
            byte[] buffer = new byte[bufferLength];
            out = new FileOutputStream(file);
            int len = 0;
            // The copy ends when read returns -1 at the end of the asset.
            while ((len = inputStream.read(buffer, 0, bufferLength)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            inputStream.close();

            Uri uri = FileProviderWrapper.getUriForFile(
                    getApplicationContext(), getPackageName() + ".provider", file);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            return share;
        } catch (Exception e) {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException ioEx) {
                // nothing more to release
            }
            return null;
        }
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu: 1 is wallpaper and 3 is share. Every
     * item there has id 0, so the group is the only field that tells them apart. Group 2 is
     * consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:  // wallpaper
                if (wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:  // share
                if (shareEnabled) {
                    Intent chooserIntent = createShareChooser(position);
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * FragmentStatePagerAdapter saves and destroys pages that move off screen. The map holds weak
     * references by position, so the activity can reach live pages without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Indexes three parallel arrays with the same position. The file array sets the page
         * count, so the title and caption arrays need at least as many entries. Each new page
         * starts in the current caption state and shares the activity's image cache.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();

            if (res != null) {
                final String[] filePathArray = res.getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_files);
                final String[] photoTitleArray = res.getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_titles);
                final String[] photoCaptionArray = res.getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_captions);

                if (filePathArray != null && photoTitleArray != null && photoCaptionArray != null) {
                    String filePath = filePathArray[position];
                    String photoTitle = photoTitleArray[position];
                    String photoCaption = photoCaptionArray[position];
                    String path = "Photogallery_1589070277_9d666ce648/gallery_0/" + filePath;
                    return PhotoViewerFragment.newInstance(
                            path, photoTitle, photoCaption, captionsVisible, imageCache);
                }
            }
            return null;
        }

        /**
         * Reads the count from resources on each call, so it always follows the file array.
         */
        @Override
        public final int getCount() {
            Resources res = getResources();
            final String[] filePathArray = res.getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_files);
            return filePathArray.length;
        }

        /**
         * After super returns the existing or newly built fragment, any older reference for the
         * position is cleared and replaced, so the map always points at the latest fragment for
         * each index.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> cachedFragmentRef = fragmentCache.get(position);
                if (cachedFragmentRef != null) {
                    cachedFragmentRef.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> cachedFragmentRef = fragmentCache.get(position);
            if (cachedFragmentRef != null) {
                cachedFragmentRef.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * During a swipe the page at position and the one to its right are both partly visible, so
     * both get the current caption state without a layout shift.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;

        // Brings the newly selected page in line with the caption state, which may have changed
        // while it was off screen.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * captionsVisible and imageCache are set before the adapter is attached because getItem reads
     * both. The receiver registered here is unregistered in onDestroy. An index extra of -1, or no
     * extras at all, leaves the pager on page 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1589070277_9d666ce648_activity_title);

        // restore caption visibility
        if(savedInstanceState != null) {
            // Defaults to true when the saved bundle lacks the key.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // 16dp margin between pages
        int margin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Check the extras to see if we should navigate to a page at a given index, else default to 0
        if (handleIndexExtra) {
            Intent intent = getIntent();
            int pageIndex = -1;
            Bundle extras = intent.getExtras();
            if (extras != null){
                pageIndex = extras.getInt("index_position", -1);
            }
            if (pageIndex != -1) {
                // The jump is not animated, so the pager opens directly on the requested page.
                pager.setCurrentItem(pageIndex, false);
            }
        }

        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the same key as onCreate again, before the superclass restores the rest of the saved
     * state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the key that onCreate and onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Loads the same content banner into the same layout as onCreate.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Adds entries only for enabled features. Their group ids, 1 and 3, are what
     * onContextItemSelected dispatches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the inflated caption and wallpaper entries when those features are off. The share
     * item is added in code under R.id.share, so onOptionsItemSelected handles it, and it is
     * always shown as a toolbar action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
}
