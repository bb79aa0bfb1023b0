/*
 * Lets the gallery draw one image file through Picasso, which decodes it off the main thread into
 * a full page or into a square thumbnail.
 */
package app.evrilin.photocollage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.io.File;

/**
 * Draws the image file at a path into a gallery page and, resized, into its thumbnail.
 */
public class PicassoImageLoader implements MediaLoader {

    private final String path;

    public PicassoImageLoader(String path) {
        this.path = path;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Picasso.with(context).load(new File(path)).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, int size) {
        // centerCrop needs the resize before it: a 200×100 image at size 50 is scaled to 100×50,
        // then trimmed to 50×50.
        Picasso.with(context).load(new File(path)).resize(size, size).centerCrop().into(thumbnailView);
    }
}
