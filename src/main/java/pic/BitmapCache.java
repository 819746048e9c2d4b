package pic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Holds the callback through which a loaded picture reaches the view it was asked for.
 */
public class BitmapCache {
    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, ImageView imageView, String path);
    }
}
