/*
 * Adapts the banner library's image-loading hook to GlideUtil, treating every banner item as a URL
 * string and every target view as an ImageView.
 */
package top.norlerex.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import common.GlideUtil;

public class GlideImageLoader extends ImageLoader {
    public void loadImage(Context context, Object path, ImageView imageView) {
        GlideUtil.loadUrl(context, imageView, (String) path);
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // Both casts throw ClassCastException if the banner passes a non-ImageView view or a
        // non-String path.
        loadImage(context,path,(ImageView)imageView);
    }
}
