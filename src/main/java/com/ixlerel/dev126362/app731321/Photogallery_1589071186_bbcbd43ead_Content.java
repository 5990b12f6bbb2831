/*
 * Shows a swipeable gallery of photos packaged as app assets, one PhotoViewerFragment per page,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. The photo
 * list comes from a string array resource, and both getPhotoPath and the adapter's getItem turn an
 * entry into an asset path under the module folder and "gallery_1". Wallpaper requests first pass
 * a WRITE_EXTERNAL_STORAGE check. They then copy the asset to public Pictures storage, register it
 * with MediaStore and offer an ACTION_ATTACH_DATA chooser, with WallpaperManager as a fallback.
 * The captionState flag is pushed to live fragments tracked by weak references in the adapter and
 * is kept across recreation in the saved-instance bundle.
 */
package com.ixlerel.dev126362.app731321;

import android.Manifest;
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
import android.content.res.AssetManager;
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

public class Photogallery_1589071186_bbcbd43ead_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances of this activity; isParentReachable queries it with the "material"
     * key.
     */
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();
    PhotoViewPager pager;
    /**
     * Set to 2 before every permission request, and onRequestPermissionsResult compares against
     * the literal 2, so the two values must stay in step.
     */
    private int storagePermissionRequestCode;
    PhotoPagerAdapter adapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean applyIndexFromIntent = true;
    /**
     * Fixed when the activity is constructed, from the build flag; it gates the menu entries and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared again on
     * IOException. WallpaperReceiver shows the success toast only while it is true, so wallpapers
     * set through the chooser get no toast from here.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility. It starts from captionsEnabled, is replaced in onCreate and
     * onRestoreInstanceState by the saved "CaptionState" value (default true), and is flipped by
     * the captions menu item.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every new PhotoViewerFragment in getItem.
     */
    private ImageCache imageCache = null;

    private Uri prepareWallpaperUri(int position, boolean setAsWallpaper) {
        String photoPath = this.getPhotoPath(position);
        File targetFile = null;
        String fileName;
        String fileExt;
        Uri uriForTargetFile = null;
        if (photoPath != "") {
            Uri srcUri = Uri.parse(photoPath);
            if (srcUri != null) {
                fileName = srcUri.getLastPathSegment();
                // The extension keeps its dot, so "sun.png" gives ".png"; "sun" gives ".jpg".
                fileExt = fileName != null && fileName.contains(".")
                        ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                if (setAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.contains(".")
                                ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileExt = ".jpg";
                    fileName = "image";
                }
                File uniqueDir;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    uniqueDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Buenos D\u00edas con Motivaci\u00f3n");
                } else {
                    uniqueDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Buenos D\u00edas con Motivaci\u00f3n");
                }
                // Created on first use; mkdirs also creates any missing parent folders.
                if (!uniqueDir.exists()) {
                    uniqueDir.mkdirs();
                }
                String absolutePath = uniqueDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUrl(absolutePath, fileName, fileExt);
                }
                if (absolutePath != null) {
                    uriForTargetFile = Uri.parse(absolutePath);
                    if (uriForTargetFile != null) {
                        targetFile = new File(uriForTargetFile.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws; on any failure the partial copy is removed and null returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriForTargetFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        return null;
                    }
                }
                return uriForTargetFile;
            }
        }
        return null;
    }

    /**
     * Returns a content Uri for the file. If MediaStore already has a row whose DATA column equals
     * the absolute path, the Uri is built from that row's _ID; for example, id 42 gives the images
     * URI plus "/42". Otherwise a new row holding only DATA is inserted when the file exists, and
     * null is returned when it does not. The cursor is closed on both the found and the not-found
     * paths.
     */
    private static Uri insertImageIntoMediaStore(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String buildUniqueFileUrl(String dir, String baseName, String ext) {
        String filename = baseName + ext;
        File file = new File(dir, filename);

        // Append a counter until no file with that name exists
        for(int i = 1; file.exists(); ++i) {
            filename = baseName + i + ext;
            file = new File(dir, filename);
        }

        return "file://" +
                dir + File.separator + filename;
    }

    /**
     * Sets the wallpaper at once when the permission is already granted. Otherwise it requests the
     * permission, first showing a rationale dialog when the system says one is due. After a
     * request, the answer arrives in onRequestPermissionsResult, which acts on the page that is
     * current at that moment.
     */
    private void checkStoragePermissionAndSetWallpaper() {
        // Code 2 must match the check in onRequestPermissionsResult.
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both dialog buttons share this listener; only the positive button triggers the
                // request, so Cancel just dismisses the dialog.
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1589071186_bbcbd43ead_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                            return;
                        }

                    }
                });
                return;
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            return;
        } else {
            setWallpaper(pager.getCurrentItem());
        }

    }

    /**
     * Ignores out-of-range positions, such as position + 1 on the last page during a scroll.
     * instantiateItem returns the adapter's existing fragment for the page or creates one through
     * getItem, and also refreshes its weak reference in fragmentRefs.
     */
    private void updateFragmentCaption(int position, boolean displayCaption, boolean shiftLayout) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment captionFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (captionFragment != null) {
                captionFragment.setCaptionsVisible(displayCaption, shiftLayout);
            }

        }
    }

    /**
     * Streams the asset into dest in 8 KB chunks. Both streams are closed in finally even when
     * reading fails. Any IOException is logged and rethrown, so prepareWallpaperUri can delete the
     * partial file and return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {
        OutputStream os = null;
        InputStream is = null;

        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            int cnt;
            while ((cnt = is.read(buf)) != -1) {
                os.write(buf, 0, cnt);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }

    }

    /**
     * Builds an OK/Cancel dialog in which the same listener receives both buttons, so the listener
     * must check which one was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into app-private storage under a name made from the current time in
     * milliseconds plus the photo's extension. It exposes that file through FileProviderWrapper
     * with the package name plus ".provider" as authority, and grants read access to the receiving
     * app. Returns null when sharing is off, the position has no photo, or any step throws.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                String ext = photoPath.contains(".")
                        ? photoPath.substring(photoPath.lastIndexOf(".")) : ".jpg";
                String dest = System.currentTimeMillis() + ext;
                File file = new File(getFilesDir(), dest);
                InputStream in = null;
                FileOutputStream os = null;

                try {
                    AssetManager manager = this.getAssets();
                    in = manager.open(photoPath);
                    byte[] buffer = new byte[1024];
                    os = new FileOutputStream(file);

                    int read;
                    // Reads at most 1024 bytes per pass and stops on the end-of-stream value -1
                    // (or 0).
                    while((read = in.read(buffer, 0, 1024)) > 0) {
                        os.write(buffer, 0, read);
                    }

                    // Both streams are closed before getUriForFile, so the file is complete by the
                    // time it is shared.
                    os.close();
                    in.close();

                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() +
                            ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException ignored) {
                    }
                    return null;
                }

            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null from
     * createShareIntent passes through so callers skip startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Returns the asset-relative path for position; for example, entry "a.jpg" gives
     * "Photogallery_1589071186_bbcbd43ead/gallery_1/a.jpg". Out-of-range positions and blank
     * entries give "", which callers test before opening assets.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            String moduleDir = "Photogallery_1589071186_bbcbd43ead";
            return moduleDir + "/" + "gallery_1" + "/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Below Gingerbread, and only when PermissionHelper.useChooser() is false, the asset is
     * streamed straight into WallpaperManager. Every other case goes through the chooser in
     * setAsWallpaper.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useChooser()) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows shows the success toast.
                        wallpaperPending = true;
                        InputStream in = this.getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(in);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            in.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.setAsWallpaper(position);
            }

        }
    }

    /**
     * Copies the photo to public storage, registers it in MediaStore and offers an
     * ACTION_ATTACH_DATA chooser. When no activity accepts it, the fallback is PermissionHelper's
     * fallback, or else a direct WallpaperManager call.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is always true at this point, so the copy is named "wallpaper"
                // plus the source extension.
                Uri wallpaperUri = prepareWallpaperUri(position, wallpaperEnabled);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperFile = new File(wallpaperUri.getPath());
                Uri uriForMediaStore = insertImageIntoMediaStore(this, wallpaperFile);
                if (uriForMediaStore != null) {
                    Intent wallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallIntent.setDataAndType(uriForMediaStore, "image/*");
                    wallIntent.putExtra("mimeType", "image/*");
                    wallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallIntent, this.getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        if (PermissionHelper.isFallbackAvailable()) {
                            PermissionHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream in = this.getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }

                    }
                }
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, both the outgoing page and the page to its right get the current caption
        // state, so a toggle made while they were off screen shows correctly as they slide in.
        updateFragmentCaption(position, captionState, false);
        updateFragmentCaption(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // Applies the caption state again once a page has settled as the selected one.
        updateFragmentCaption(position, captionState, false);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1589071186_bbcbd43ead_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style passes
     * through unchanged.
     */
    protected int getDetailOverridesResId() {
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverrides = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverrides;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Whether the toolbar can navigate up is decided by the shared parentReachability object under
     * the "material" key.
     */
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is consumed
     * with no action, and other groups and a position of -1 go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1589071186_bbcbd43ead_activity_title);
        // On recreation the saved value is used, with true as the default; a fresh start uses
        // captionsEnabled.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(wallpaperChangeReceiver, filter);
        adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; for example, 32 px on a screen with
        // density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(margin);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The index is applied without animation; a missing extra or -1 keeps the first page.
        if (this.applyIndexFromIntent) {
            Bundle bundle = this.getIntent().getExtras();
            int index = -1;
            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }

            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        // Loads the content banner into contentAdLayout; onDelayedAdLoad repeats the same call.
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, AdPlacement.CONTENT);
    }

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
     * Removes the captions and wallpaper items from the inflated menu when they are disabled. The
     * share item is added in code and always shown as an action-bar icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, AdPlacement.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the visible page gets shiftLayout true; the loop below updates the other pages
            // without shifting.
            case R.id.captions:
                captionState = !captionState;
                int position = pager.getCurrentItem();
                updateFragmentCaption(position, captionState, true);

                // Only update fragments that are still alive; the current one was updated above
                for(int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // The map holds only weak references, so pages the adapter destroyed or the
                    // collector reclaimed yield null and are skipped. getItem applies captionState
                    // when such pages are created again.
                    WeakReference<Fragment> fragmentRef = this.adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment captionFragment = (PhotoViewerFragment) fragment;
                    if (i != position && captionFragment != null) {
                        captionFragment.setCaptionsVisible(captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here; a denial does nothing, and a grant sets the wallpaper
     * for the page that is current now.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setWallpaper(pager.getCurrentItem());
        }

    }

    /**
     * Reapplies the caption state saved under "CaptionState", the same key onCreate reads.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the caption toggle so onCreate and onRestoreInstanceState can restore it after
     * recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps position to a weak reference to its live fragment. instantiateItem fills it and
         * destroyItem clears it, and because the references are weak the map alone does not keep
         * fragments in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The reference is cleared but its key stays, so later lookups get a reference whose get()
         * returns null.
         */
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }

        }

        /**
         * The page count is the length of the photo files array; getItem indexes the titles and
         * captions arrays with the same position, so they need at least as many entries.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_files).length;
        }

        /**
         * Builds a fresh fragment from the three parallel arrays at the same index and passes the
         * current captionState, so new pages match the toggle.
         */
        public final Fragment getItem(int position) {
            PhotoViewerFragment pvf = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String moduleDir = "Photogallery_1589071186_bbcbd43ead";
                    String imgUrl = moduleDir + "/" + "gallery_1" + "/" + photoFiles[position];
                    String title = photoTitles[position];
                    String caption = photoCaptions[position];
                    pvf = PhotoViewerFragment.newInstance(imgUrl, title, caption, captionState, imageCache);
                }
            }

            return pvf;
        }

        /**
         * Any older reference for this position is cleared before the new one replaces it.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment fragmentVal = (PhotoViewerFragment)fragment;
                WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<>(fragmentVal));
            }

            return fragment;
        }
    }

    /**
     * Shows the success toast only for wallpaper changes that follow this activity's direct
     * WallpaperManager writes, then resets the flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }
}
