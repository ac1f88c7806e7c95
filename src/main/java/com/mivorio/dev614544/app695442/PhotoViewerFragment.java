/*
 * A pager page built entirely from its argument Bundle: newInstance packs the asset path, title,
 * caption and caption visibility, and onCreateView reads them back. The photo comes from
 * ImageCache. It is shown at once on a cache hit, or later through ImageLoadCallback, with the
 * view's tag holding the awaited path in between. Caption visibility is written back into the
 * arguments whenever it changes. A recreated fragment, whose arguments the framework restores,
 * therefore returns in its last state.
 */
package com.mivorio.dev614544.app695442;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption in a caption area that can
 * be shown or hidden. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is set on this instance only, not in the Bundle.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        // After recreation the fragment comes back without the cache it was given.
        if (imageCache == null) {
            // Any context works here, because ImageCache keeps only the application context.
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before asking the cache, so ImageLoadCallback accepts this load's result
        // but not an older load's result for a different path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A hit never reaches the callback, so the tag is cleared here just as the callback
            // would clear it.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionArea = view.findViewById(R.id.captionArea);
        // Passing false applies the stored state on first layout without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The value is stored first and unconditionally. A call made before onCreateView has set
        // captionArea still takes effect when the view is built.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionArea == null) {
            return;
        }
        if (animate) {
            // Alpha goes from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionArea.startAnimation(fade);
        }
        // GONE rather than INVISIBLE, so the hidden caption area takes no layout space.
        captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
