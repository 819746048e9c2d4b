// Stands in for youth banner's ImageLoader; written from this app's callers: loads one image path
// into the page view the banner made.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
