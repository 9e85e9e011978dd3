package com.mivorio.dev745235.app862545;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its image view, unless the view has since been bound to another path.
 */
final class ImageLoadCallback implements BitmapLoader.OnBitmapLoadedListener {
    private final ImageView imageView;
    private final String path;

    ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bmpDrawable) {
        // The tag holds the path the view is now bound to. A view rebound to another path ignores
        // this late result.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(bmpDrawable);
            // With the tag cleared, a further delivery for this path is ignored.
            imageView.setTag(null);
        }
    }
}
