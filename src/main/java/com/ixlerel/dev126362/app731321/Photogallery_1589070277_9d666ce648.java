/*
 * Shows the photos bundled as app assets in a scrolling grid of square thumbnails and acts on
 * them. A tap opens a detail screen at that position, and a long press offers setting the photo as
 * wallpaper or sharing it. Adapter positions travel as menu item ids into onContextItemSelected.
 * Wallpaper requests first pass a storage permission check, then either copy the asset into the
 * public Pictures folder and hand it to a system chooser, or stream it straight to
 * WallpaperManager. pendingItemId carries the chosen position across the permission request, and
 * wallpaperPending links each wallpaper attempt to the broadcast receiver that confirms it with a
 * toast.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is also the ItemClickListener handed to the adapter, so thumbnail taps come back to
 * onItemClick here.
 */
public class Photogallery_1589070277_9d666ce648 extends AndromoActivity implements ItemClickListener {

    /**
     * Static and read by the nested view holder, so one build flag decides for every instance
     * whether the wallpaper menu entry exists and whether wallpaper requests do anything.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

    private static boolean shareEnabled = true;

    /**
     * Shared by all instances of this activity; isParentReachable asks it with the key "material".
     */
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

    /**
     * -1 marks "not yet resolved"; onCreate fills it from the theme only while it still holds -1.
     */
    int adSpacing = -1;

    private int savedPosition = -1;

    /**
     * Set to true just before a wallpaper is written and cleared on failure or when the change
     * broadcast arrives, so only wallpapers set here produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregistering fails.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate from the display width
     * and passed to the adapter.
     */
    private int thumbnailSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 and any other value give a plain vertical list.
     */
    private int layoutMode = 1;

    /**
     * Request code used for the storage permission; onRequestPermissionsResult only reacts to the
     * value 2.
     */
    int permissionRequestCode;

    /**
     * The adapter position waiting for permission; onRequestPermissionsResult reads it back once
     * the user grants access.
     */
    private int pendingItemId;

    /**
     * Binds one thumbnail per entry of the index file-name array, which is read once when the
     * adapter is constructed. The item count is that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache thumbnailCache = null;
        /**
         * Thumbnails come from this index array, while getAssetPath in the activity reads a
         * separate photo-files array by the same position.
         */
        int fileArrayId = R.array.Photogallery_1589070277_9d666ce648_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;

        private int thumbnailSize;
        private ItemClickListener listener;

        /**
         * Keeps the shared ImageCache instance and the file-name list, so getItemCount and
         * onBindViewHolder need no further resource lookups.
         */
        public PhotoAdapter(final Context ctx, int thumbnailSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(ctx);
            this.thumbnailCache = ImageCache.getInstance(ctx);
            this.resources = ctx.getResources();
            this.fileNames = this.resources.getStringArray(fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        /**
         * Passes clicks and context-menu requests to the listener as the holder's current adapter
         * position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With both wallpaper and share turned off no context menu is registered, so a
                // long press does nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image to a square of the computed size, which keeps the grid
                    // cells the same height whatever the source image's shape.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    // Reads the position at click time rather than at bind time, so the value
                    // stays correct after the holder has been reused.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(
                    ContextMenu menu,
                    View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back with getItemId.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 is the wallpaper action and group 3 the share action; these numbers
                    // must match the cases in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        @Override
        public int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder below, so this cast always succeeds.
            final ThumbnailViewHolder tvh = (ThumbnailViewHolder) holder;
            if (tvh != null && tvh.thumbnail != null) {
                // The thumbnail path is the gallery folder plus the file name at this position;
                // the same folder prefix appears in getAssetPath.
                final String path = "Photogallery_1589070277_9d666ce648/gallery_0/" + this.fileNames[position];
                final ThumbnailCallback cb = new ThumbnailCallback(tvh.thumbnail, path);
                // The tag records which path the view is waiting for; when the cache returns a
                // drawable at once, it is shown and the tag cleared, otherwise the image is left
                // to cb.
                tvh.thumbnail.setTag(path);
                BitmapDrawable drawable = thumbnailCache.loadBitmap(path, cb);
                if (drawable != null) {
                    tvh.thumbnail.setImageDrawable(drawable);
                    tvh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent; the RecyclerView adds the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, listener);
        }

    }

    private Uri exportPhotoToGallery(int position, boolean setWallpaper) {
        String assetPath = this.getAssetPath(position);
        if (assetPath != "") {
            Uri galleryUri = null, assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                final String fileNameKey;
                String fileNameBase;
                String fileNameExtension;
                // The last path segment is the file name with its extension, taken from the asset
                // path built by getAssetPath.
                fileNameKey = assetUri.getLastPathSegment();
                int suffixPosition = fileNameKey.lastIndexOf(".");
                // The extension keeps its leading dot, so "beach.jpg" gives ".jpg", and a name
                // without one gets ".jpg". For wallpaper exports the base becomes "wallpaper", so
                // the file is wallpaper.jpg, wallpaper1.jpg and so on.
                fileNameExtension = suffixPosition >= 0
                        ? fileNameKey.substring(suffixPosition) : ".jpg";
                if (setWallpaper) {
                    if (fileNameKey != null && !"".equals(fileNameKey)) {
                        fileNameBase = "wallpaper";
                        fileNameExtension = suffixPosition >= 0
                                ? fileNameKey.substring(suffixPosition) : ".jpg";
                    } else {
                        fileNameBase = "wallpaper";
                        fileNameExtension = ".jpg";
                    }
                } else {
                    if (fileNameKey != null && !"".equals(fileNameKey)) {
                        // Outside wallpaper mode the whole last segment, its extension included,
                        // is used as the base, and fileNameExtension is still appended after it.
                        fileNameBase = fileNameKey;
                    } else {
                        fileNameBase = "image";
                        fileNameExtension = ".jpg";
                    }
                }
                final File galleryDir;
                // From FROYO on, the public Pictures directory is asked for directly; on older
                // builds the same location is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                            File.separator + "Buenos Días con Motivación"
                    );
                } else {
                    galleryDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Buenos Días con Motivación");
                }

                if (!galleryDir.exists()) {
                    // Creates any missing parent folders too; the copy below needs the directory
                    // to exist.
                    galleryDir.mkdirs();
                }

                final File galleryFile;
                String galleryPath = galleryDir.getAbsolutePath();
                if (galleryPath != null) {
                    galleryPath = uniqueFileName(galleryPath, fileNameBase, fileNameExtension);
                }

                if (galleryPath != null) {
                    galleryUri = Uri.parse(galleryPath);
                    if (galleryUri != null) {
                        galleryFile = new File(galleryUri.getPath());
                    } else {
                        galleryFile = null;
                    }
                } else {
                    galleryFile = null;
                }

                if (galleryFile != null) {
                    try {
                        // openFd reads the asset at its own offset and length inside the APK, and
                        // copyAsset streams exactly that range.
                        final AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, galleryFile);
                        // The scan broadcast lets gallery apps and MediaStore pick up the new
                        // file; findOrInsertMediaUri also depends on this row when it looks up the
                        // path.
                        Intent notifyScannerIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                galleryUri
                        );
                        sendBroadcast(notifyScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed and gives null, so no caller uses a missing
                        // or partial file.
                        galleryFile.delete();
                        return null;
                    }
                }
            }

            return galleryUri;
        }

        return null;
    }

    /**
     * Turns a file path into a MediaStore content Uri. It first looks for an existing row whose
     * DATA column equals the absolute path and builds the Uri from that row's _ID; if none is
     * found and the file exists, it inserts a new row holding just the path. Returns null when
     * there is no row and no file.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // moveToFirst is false for an empty result, so a path that is not yet indexed falls
        // through to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            cursor.close();
            return uri;
        } else {
            // The cursor is closed on both branches before the method returns.
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String uniqueFileName(String directory, String fileNameBase, String fileNameExtension) {
        // Starting with no number, "wallpaper" and ".jpg" give wallpaper.jpg; if that exists
        // wallpaper1.jpg is tried, then wallpaper2.jpg, and so on.
        String fileNameKey = fileNameBase + fileNameExtension;
        File destFile = new File(directory, fileNameKey);
        int fileNo = 0;
        while (destFile.exists()) {
            fileNo++;
            fileNameKey = fileNameBase + fileNo + fileNameExtension;
            destFile = new File(directory, fileNameKey);
        }
        return "file://" + directory + File.separator + fileNameKey;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks through buffered streams. Any IOException is
     * printed and rethrown, so the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 only at the end of the asset's range; every other count, including a
            // short read, is written out in full.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                // Closing the buffered output stream flushes its last chunk to the file.
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to its asset path under the gallery folder, or to "" when that
     * entry of the photo-files array is empty. The position must be a valid index into that array.
     */
    private String getAssetPath(int itemId) {
        final String[] fileNames = this.getResources()
            .getStringArray(R.array.Photogallery_1589070277_9d666ce648_photo_files);
        return !"".equals(fileNames[itemId])
                ? "Photogallery_1589070277_9d666ce648/gallery_0/" + fileNames[itemId] : "";
    }

    private void setWallpaper(int itemId) {
        if (wallpaperEnabled) {
            // From GINGERBREAD on, or when PermissionHelper asks for the chooser, the wallpaper
            // goes through the copy-and-chooser path; only older builds without that flag write
            // the stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useChooser()) {
                this.setWallpaperViaChooser(itemId);
            } else {
                final String assetPath = this.getAssetPath(itemId);
                if (assetPath != "") {
                    try {
                        // Set before setStream because the system may send the wallpaper-changed
                        // broadcast while this call is still running, and the receiver only shows
                        // its toast while the flag is set.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The asset stream is closed whether or not setStream throws.
                            is.close();
                        }
                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change made outside this
                        // app does not bring up the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, resolves a MediaStore Uri for the copy and offers it through an
     * ACTION_ATTACH_DATA chooser so the user picks which app sets the wallpaper.
     */
    private void setWallpaperViaChooser(int itemId) {
        if (wallpaperEnabled) {
            final String assetPath = this.getAssetPath(itemId);
            if (assetPath != "") {
                // wallpaperEnabled is always true here because of the check above, so the copy is
                // named in the wallpaper style.
                Uri fileUri = this.exportPhotoToGallery(itemId, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                File imageFile = new File(fileUri.getPath());
                Uri imageUri = findOrInsertMediaUri(this, imageFile);

                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked from the chooser open the content Uri
                    // without holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the chooser: fall back to setting the wallpaper directly
                        if (PermissionHelper.isFallbackAvailable()) {
                            PermissionHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    InputStream is = this.getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                }
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Title and type below are the labels this screen reports to the analytics layer in
     * AndromoActivity.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1589070277_9d666ce648_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the banner again once the base class signals a delayed ad load, on top of the load at
     * the end of onCreate.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Lets the base class decide whether navigating up to a parent screen is possible for the
     * "material" style.
     */
    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The receiver is registered before any layout work, and onDestroy removes it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangedReceiver, filter);
        if (adSpacing == -1) {
            adSpacing = ThemeResolver.getAdSpacing(this);
        }

        setToolbarTitle(R.string.Photogallery_1589070277_9d666ce648_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Setup the RecyclerView

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side. On a 1000 by 1600 display this gives 333,
            // so 1000 / 333 = 3 columns, rounded up below to 4 because 1000 / 333.0 is just over
            // 3, and the final size becomes 1000 / 4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (display.getWidth() / thumbnailSize);
            // round the column count up when the width is not an exact multiple
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount += 1;
            }
            // Recomputed from the rounded-up column count so that the columns fill the width; in
            // landscape at 1920 by 1080 the start size is 360, 5 columns become 6, and each
            // thumbnail is 320.
            thumbnailSize = display.getWidth() / spanCount;
            // Safe to fix the size because item count and cell size do not change after setup.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // update adapter

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // decoration: rows / columns spacing

            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where it separates both rows and columns.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Runs even when the layout has no recycler, so the banner still loads.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position stored in onCreateContextMenu, so NO_POSITION here
        // means the holder had no position when the menu was built.
        final int itemId = menuItem.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                // Group 2 has no action here but still counts as handled, returning true.
                case 2:
                    break;
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before the permission check, because the dialog
                        // callback and onRequestPermissionsResult read them later.
                        this.permissionRequestCode = 2; // WRITE_EXTERNAL_STORAGE
                        this.pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED) {
                            this.setWallpaper(this.pendingItemId);
                        } else {
                            // If the user has already refused once, a dialog explains the need
                            // first; only its OK button sends the request, while Cancel leaves the
                            // wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    ) {
                                final DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                    Photogallery_1589070277_9d666ce648.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode
                                            );
                                        }
                                    }
                                };
                                String dialogMessage = getString(R.string.file_save_permission_request);
                                AlertDialog.Builder dialogContent = new AlertDialog.Builder(this)
                                        .setMessage(dialogMessage).setPositiveButton(android.R.string.ok, dialogButtonListener).setNegativeButton(android.R.string.cancel, dialogButtonListener);
                                dialogContent.create().show();
                            } else {
                                // Uses the literal 2, the same value stored in
                                // permissionRequestCode above.
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2
                                );
                            }
                        }
                    }
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (shareEnabled) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            // The share always declares JPEG, whatever the asset's real extension.
                            sendIntent.setType("image/jpeg");
                            final String assetPath = this.getAssetPath(itemId);
                            if (assetPath != "") {
                                sendIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.ixlerel.dev126362.app731321.provider.FileAssetProvider/"
                                                + assetPath));
                                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    // Groups this activity did not add go to the base class, which may handle
                    // menus of its own.
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Looks up the detail activity by name at runtime and opens it with the tapped position under
     * "index_position". CLEAR_TOP brings back an existing instance already on the stack instead of
     * stacking a new one, and without that class a tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Intent detailActivity = null;

        try {
            Class<?> activityClass = Class.forName("com.ixlerel.dev126362.app731321.Photogallery_1589070277_9d666ce648_Content");
            detailActivity = new Intent(this, activityClass);
            detailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailActivity.putExtra("index_position", position);
            ActivityLauncher.start(this, detailActivity);
        } catch (ClassNotFoundException e1) {
            // detail activity not available
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 resumes the wallpaper flow, using the position saved in
            // onContextItemSelected.
            case 2: // WRITE_EXTERNAL_STORAGE
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, start wallpaper saving
                    this.setWallpaper(this.pendingItemId);
                }
                // Returns here so a handled storage request never reaches the base class.
                return;
            default:
                // other requests are forwarded to AndromoActivity
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * An inner class, so it reads and clears the activity's wallpaperPending flag directly.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only report changes that this activity started itself
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared after the first broadcast, so one wallpaper set from here gives at most
                // one toast.
                wallpaperPending = false;
            }
        }
    }

}
