/*
 * Builds a viewer page from its arguments. newInstance stores the asset path, title, caption and
 * caption state there and hands over the ImageCache directly. onCreateView fills the texts and
 * applies the caption state. It shows the photo at once on a cache hit, or else tags the ImageView
 * with the path so ThumbnailCallback can fill it later. setCaptionsVisible writes the state back
 * into the arguments, so a page rebuilt later shows the latest choice.
 */
package com.ixlerel.dev126362.app731321;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys into the arguments bundle, which the FragmentManager keeps across recreation, unlike
     * plain fields.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /** Null in a fragment that the pager restored, which then takes the shared instance. */
    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A plain field, so it is lost on recreation; onCreateView then fetches the shared
        // instance.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        titleView = (TextView) view.findViewById(R.id.photo_title);
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // Passes true, so captions that start hidden are GONE and the photo takes their room.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), true);

        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Tagged before the load so the callback can tell whether the view still wants this photo.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadBitmap(assetPath, new ThumbnailCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit has already filled the view, so the tag is cleared to mark it filled.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption. Hidden with shiftLayout, they give their room to the
     * photo; without it, the photo keeps its place.
     */
    public void setCaptionsVisible(boolean visible, boolean shiftLayout) {
        // Written even before the views exist, so onCreateView picks the value up; getArguments is
        // non-null for pages made by newInstance.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (titleView != null) {
            // For example, visible false gives GONE with shiftLayout true and INVISIBLE without;
            // captionView is set with titleView, so one null check covers both.
            int visibility = visible ? View.VISIBLE : shiftLayout ? View.GONE : View.INVISIBLE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
