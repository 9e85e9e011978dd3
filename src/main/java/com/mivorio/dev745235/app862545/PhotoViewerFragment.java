/*
 * Builds one viewer page from its argument bundle. newInstance stores the asset path, title,
 * caption and caption flag, and hands over a shared loader. onCreateView fills the text views,
 * applies the flag and asks the loader for the photo: a ready drawable is shown at once, otherwise
 * the listener sets it on delivery. showCaption writes the flag back into the arguments before
 * touching the view, so a page rebuilt later starts in the last chosen state.
 */
package com.mivorio.dev745235.app862545;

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
 * One page of the photo viewer: the photo, with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the arguments bundle outlives the view and is kept by the fragment manager,
     * so the page's state survives view rebuilds and recreation.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "show_caption";

    /**
     * Null when the pager restored this page from saved state; onCreateView then makes one.
     */
    private BitmapLoader bitmapLoader;
    /**
     * Null until onCreateView has run; showCaption uses that to tell whether there is a view to
     * change.
     */
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, BitmapLoader bitmapLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ASSET_PATH, assetPath);
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_CAPTION, caption);
        arguments.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(arguments);
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        captionLayout.setVisibility(arguments.getBoolean(ARG_SHOW_CAPTION) ? View.VISIBLE : View.GONE);

        final ImageView photo = view.findViewById(R.id.photo);
        // The activity is attached by the time onCreateView runs, so a restored page can build its
        // own loader from it here.
        if (bitmapLoader == null) {
            bitmapLoader = BitmapLoader.create(getActivity());
        }
        // load returns null on a cache miss and delivers later to this listener; a non-null return
        // is a cached drawable that is shown at once below.
        BitmapDrawable drawable = bitmapLoader.load(arguments.getString(ARG_ASSET_PATH),
                new BitmapLoader.OnBitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(BitmapDrawable bmpDrawable) {
                        photo.setImageDrawable(bmpDrawable);
                    }
                });
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Routes a long press on the photo to the hosting activity's context-menu callbacks, which
        // is how the viewer offers share from the page.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption, fading it only when asked; before the view exists the choice is
     * kept for it.
     */
    public void showCaption(boolean show, boolean animate) {
        // Written first so that a page whose view is destroyed and rebuilt reads the latest choice
        // in onCreateView, even when this call finds no view.
        getArguments().putBoolean(ARG_SHOW_CAPTION, show);
        if (captionLayout == null) {
            return;
        }
        if (animate) {
            // Showing fades alpha from 0 to 1 over 300 ms; hiding runs the reverse.
            AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(300);
            captionLayout.startAnimation(fade);
        }
        captionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
