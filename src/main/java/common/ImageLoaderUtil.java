package common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Display options for universal-image-loader. In each, roundPx above 0 rounds the corners, resId
 * is shown while loading, for an empty uri and on failure, and cache keeps the image in memory
 * and on disk.
 */
public class ImageLoaderUtil {

    private DisplayImageOptions.Builder builder(int roundPx, int resId, boolean cache) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .displayer(roundPx > 0 ? new RoundedBitmapDisplayer(roundPx) : new SimpleBitmapDisplayer());
    }

    public DisplayImageOptions getDisplayOptions(int roundPx, int resId, boolean cache) {
        return builder(roundPx, resId, cache).build();
    }

    /** For photos from the device: turned as their EXIF data says. */
    public DisplayImageOptions getOptions(int roundPx, int resId, boolean cache) {
        return builder(roundPx, resId, cache).considerExifParams(true).build();
    }

    /** Decoded down to the size of the view. */
    public DisplayImageOptions getThumbOptions(int roundPx, int resId, boolean cache) {
        return builder(roundPx, resId, cache).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /** Full-screen backgrounds: stretched to the view, in 16-bit colour to save memory. */
    public DisplayImageOptions getBackgroundDisplayOptions(int roundPx, int resId, boolean cache) {
        return builder(roundPx, resId, cache).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
