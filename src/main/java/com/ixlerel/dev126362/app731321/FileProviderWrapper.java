/*
 * Turns a file into a shareable content Uri through one static call to FileProvider.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a file of the app's files folder out as a content Uri of the support library's
 * FileProvider (declared in the manifest, paths in res/xml/file_paths.xml).
 */
public final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        // The authority must match the provider in the manifest and the file must lie under a
        // configured path, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, authority, file);
    }
}
