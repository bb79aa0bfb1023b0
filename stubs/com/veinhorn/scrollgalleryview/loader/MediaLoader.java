package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the ScrollGalleryView library's loader: draws one medium into a page and into its
 * thumbnail.
 */
public interface MediaLoader {

    void loadMedia(Context context, ImageView imageView);

    void loadThumbnail(Context context, ImageView thumbnailView, int size);
}
