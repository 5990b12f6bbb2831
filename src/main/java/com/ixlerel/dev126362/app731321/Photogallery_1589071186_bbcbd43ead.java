/*
 * Shows the app's bundled gallery images as a grid of thumbnails and lets the user open, share or
 * set a picture as wallpaper. The grid adapter reads one asset-name array and builds thumbnails
 * from it. Taps open a separate content activity, and long-presses open a context menu whose
 * choices come back to onContextItemSelected. The wallpaper choice first checks the storage-write
 * permission and keeps the chosen position in pendingPosition while a request is outstanding. The
 * image is then either copied into Pictures and handed to an "attach data" chooser, or streamed
 * straight to WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which
 * reports success when the system broadcasts a wallpaper change.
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
 * Grid activity that also acts as its own item-click listener for the adapter; grid positions
 * index both the adapter's index array and the photo-files array read in getAssetPath, so the two
 * arrays are matched by position.
 */
public class Photogallery_1589071186_bbcbd43ead extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    /**
     * -1 marks "not yet resolved"; onCreate asks ThemeResolver only while it still holds -1.
     */
    int themeId = -1;
    /**
     * Request code kept in a field so the rationale dialog's listener, which runs later, sends the
     * same code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    /**
     * Position of the image waiting on the permission answer; it is read again when the grant
     * arrives, since the menu item is gone by then.
     */
    private int pendingPosition;
    private int pendingIndex = -1;
    /**
     * True from just before a wallpaper is written until the change broadcast arrives, so
     * WallpaperReceiver only reports changes this activity started.
     */
    private boolean wallpaperPending = false;

    // wallpaper receiver
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Width and height in pixels of each square cell; computed in onCreate from the display size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing, 0 or any other value a plain vertical list.
     */
    private int layoutMode = 1;

    /**
     * Static so the static nested ViewHolder can read these flags when it decides which
     * context-menu entries to add.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

    private Uri saveToPictures(int position, boolean wallpaper) {
        String fileName;
        String fileExt;
        String fileDir;
        File dir;
        File dstFile;
        Uri dstUri;
        String dstUripath;

        String src = getAssetPath(position);
        if (src != "") {
            Uri srcUri = Uri.parse(src);
            if (srcUri != null) {
                fileName = srcUri.getLastPathSegment();
                // The extension starts at the last dot, so "a.b.png" gives ".png"; a name with no
                // dot, or a null name, falls back to ".jpg".
                fileExt = fileName != null && fileName.contains(".")
                        ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";

                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.contains(".")
                                ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // From API 8 the public Pictures directory is used; older devices build the same path
        // under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES),
                    File.separator + "Buenos Días con Motivación");
        else // redirect to old dir structure
            dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator +
                    "Buenos Días con Motivación");

        // mkdirs also creates missing parent directories.
        if (!dir.exists())
            dir.mkdirs();

        fileDir = dir.getAbsolutePath();
        dstUripath = (fileDir != null ? uniqueFilePath(fileDir, fileName, fileExt) : null);
        dstUri = (dstUripath != null ? Uri.parse(dstUripath) : null);
        dstFile = (dstUri != null ? new File(dstUri.getPath()) : null);
        if (dstFile != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(src), dstFile);
                // Asks the media scanner to index the new file so gallery apps can see it.
                sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is removed and gives null, so no caller uses a missing or
                // partial file.
                dstFile.delete();
                // Callers treat null as "could not save" and show a failure toast.
                return null;
            }
        }

        return dstUri;
    }

    /**
     * Returns a MediaStore content Uri for imageFile, either by finding an existing row whose DATA
     * column equals its absolute path (the _ID is appended to the images Uri), or by inserting a
     * new row if the file exists. It returns null when there is no row and no file.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFilePath(String dirName, String filePrefix, String fileExt) {
        String fileName = filePrefix + fileExt;
        File file = new File(dirName, fileName);

        int i = 0;
        while (file.exists()) {
            i++;
            fileName = filePrefix + i + fileExt;
            file = new File(dirName, fileName);
        }

        return "file://" + dirName + File.separator + fileName;
    }

    /**
     * Streams the asset to dst in 8 KB chunks and closes both streams in finally, even on failure.
     * IOExceptions are printed and rethrown so saveToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte buf[] = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int length;
            while ((length = in.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Builds the asset path under the gallery folder for one entry of the photo-files array. An
     * empty entry gives "", which every caller treats as "no image". A position outside the array
     * throws.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1589071186_bbcbd43ead_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Photogallery_1589071186_bbcbd43ead/gallery_1/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * On API 9 and later, or when PermissionHelper.useChooser() is true, this goes through the
     * chooser flow. Otherwise the asset is streamed straight to WallpaperManager. Does nothing
     * when wallpapers are disabled.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || PermissionHelper.useChooser()) {
            setWallpaperFromChooser(position);
        } else {
            String src = getAssetPath(position);
            if (src != "") {
                try {
                    // Set before setStream because the change broadcast can arrive as a result of
                    // that call, and the receiver needs the flag already true.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(src);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(is);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    // A failed write produces no change broadcast, so the flag is cleared here to
                    // stop a later unrelated change from being reported as success.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves a copy named "wallpaper…" to Pictures, turns it into a MediaStore Uri, and offers it
     * through an ACTION_ATTACH_DATA chooser with read and write grants. wallpaperEnabled is always
     * true past the first check, so it works as the "wallpaper" naming flag. If no chooser
     * activity exists, it uses PermissionHelper's fallback when available, otherwise it sets the
     * wallpaper directly from the asset stream.
     */
    private void setWallpaperFromChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String src = getAssetPath(position);
        if (src != "") {
            Uri dstUri = saveToPictures(position, wallpaperEnabled);
            if (dstUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaUri = findMediaUri(this, new File(dstUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                String title = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(intent, title);
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (PermissionHelper.isFallbackAvailable()) {
                        PermissionHelper.showFallback(this);
                    } else {
                        try {
                            if (src != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(src);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the content activity by name at run time and opens it with the tapped position as
     * "index_position". If that class is absent the tap does nothing. The position comes from
     * getAdapterPosition and is passed through unchecked.
     */
    @Override
    public void onItemClick(int position) {
        Class<?> dstClass;
        try {
            dstClass = Class.forName(
                    "com.ixlerel.dev126362.app731321.Photogallery_1589071186_bbcbd43ead_Content");
            Intent intent = new Intent(this, dstClass);
            // CLEAR_TOP reuses an existing instance of the content activity in the stack instead
            // of piling new copies on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1589071186_bbcbd43ead_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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

    /**
     * Menu entries are built in ViewHolder.onCreateContextMenu: the item id carries the adapter
     * position and the group id the action, 1 for wallpaper and 3 for share. Group 2 is consumed
     * with no action. Any other group, or an item whose id equals NO_POSITION, goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (!wallpaperEnabled) {
                        return true;
                    }
                    // The same code 2 is handled in onRequestPermissionsResult, where the
                    // wallpaper step resumes with pendingPosition.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the request first; only OK
                        // asks for the permission, and Cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1589071186_bbcbd43ead.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set at once.
                        setAsWallpaper(pendingPosition);
                    }
                    return true;

                case 2:
                    return true;

                case 3: // Share
                    if (!shareEnabled) {
                        return true;
                    }
                    Intent intent = null;
                    if (shareEnabled) {
                        // Shares through the app's file provider with the asset path appended to
                        // its authority. The type is always "image/jpeg" whatever the file
                        // extension, and an empty asset entry cancels the share.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.ixlerel.dev126362.app731321.provider.FileAssetProvider/"
                                            + assetPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper-change receiver first, so a change is caught however the wallpaper
     * was set; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1)
            themeId = ThemeResolver.resolveThemeId(this);

        setToolbarTitle(R.string.Photogallery_1589071186_bbcbd43ead_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell size starts at a third of the shorter side, and the column count is rounded
            // up so that whole cells fill the width. For example, 1000×2000 gives min(333,
            // 666)=333; 1000/333=3, but 3 < 3.003, so there are 4 columns; then 1000/4 gives
            // 250-pixel cells. 1080×1920 gives 360, then 3 columns, then 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) spanCount++;
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this,
                    thumbnailSize, this);
            switch (layoutMode) {
                case 1:
                    // Spacing between cells is only added in grid mode.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                    break;
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The banner is loaded here and again in onDelayedAdLoad.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper step for pendingPosition when the permission is
     * granted. A denial or an empty result does nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the index-files array once in its constructor; its length is the item count, and every
     * cell is sized to the square thumbnailSize.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;
        int fileArrayId = R.array.Photogallery_1589071186_bbcbd43ead_photo_index_files;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize,
                            ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null)
                return;
            ViewHolder h = (ViewHolder) holder;
            if (h.thumbnail != null) {
                // The reference uses the same gallery folder prefix as getAssetPath but is taken
                // from the index-files array.
                String ref = "Photogallery_1589071186_bbcbd43ead/gallery_1/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(h.thumbnail, ref);
                // The tag records which asset this view is waiting for. When the cache returns a
                // drawable at once, the image is set and the tag cleared, since no load is
                // pending. Otherwise the callback is left to supply the image.
                h.thumbnail.setTag(ref);
                BitmapDrawable drw = imageCache.loadBitmap(ref, callback);
                if (drw != null) {
                    h.thumbnail.setImageDrawable(drw);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forwards taps to the listener with the current adapter position. It adds a context menu
         * only when wallpaper or sharing is enabled.
         */
        public static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            @SuppressWarnings("deprecation")
            public ViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is fixed to a square of the computed cell size.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                    // updating; that value is passed on as is.
                    int index = getAdapterPosition();
                    clickListener.onItemClick(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 and the position as item id are what onContextItemSelected
                // decodes.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Inner (non-static) class so it can read and clear the activity's wallpaperPending flag. Any
     * wallpaper change broadcast while the flag is set shows the success toast once.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
