package common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;

public class GlideUtil {


    /**
     * Uses the application context, so the request is not tied to the calling activity's
     * lifecycle.
     */
    public static void loadResource(Context context, ImageView imageView, int resourceId) {

        Glide.b(context.getApplicationContext()).a(Integer.valueOf(resourceId))
                .d().b(R.drawable.ic_no_photo).a(0.5f)
                .a(imageView);
    }


    public static void loadUrl(Context context, ImageView imageView, String urlString) {
        Glide.b(context.getApplicationContext()).a(urlString)
                .d().b(R.drawable.ic_no_photo).a().a(0.5f)
                .a(imageView);


    }


    /**
     * 加载自定义的占位图
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String urlString, int defaultDrawable) {
        Glide.b(context.getApplicationContext()).a(urlString)
                .d().b(defaultDrawable).a().a(0.5f)
                .a(imageView);
    }

    /**
     * Does nothing when url is empty. The first vararg, if present, replaces ic_no_photo.
     */
    public static void loadUrlOrDefault(Context context, String url, ImageView imageView, int... placeHolderImgId) {
        if (!TextUtils.isEmpty(url)) {
            int placeHolder = R.drawable.ic_no_photo;
            if (placeHolderImgId != null && placeHolderImgId.length > 0) {
                placeHolder = placeHolderImgId[0];
            }
            if (!url.contains("http")) {
                url = "http://" + url;
            }
            Glide.b(context.getApplicationContext()).a(url)
                    .b(placeHolder)
                    .a(1500)
                    .a(imageView);
        }
    }


    /**
     * Does nothing when url is empty. Unlike the other loaders, it uses the given context rather
     * than the application context.
     */
    public static void loadUrlIntoTarget(Context context, String url, GlideDrawableImageViewTarget target, int... placeHolderImgId) {
        if (!TextUtils.isEmpty(url)) {
            int placeHolder = R.drawable.ic_no_photo;
            File file = new File(url);
            if (placeHolderImgId != null && placeHolderImgId.length > 0) {
                placeHolder = placeHolderImgId[0];
            }
            Glide.b(context).a(url).a(1500).a(target);
        }
    }

    /**
     * 加载图片，不设置占位图
     */
    public static void loadUrlWithThumbnail(Context context, ImageView imageView, String url) {
        Glide.b(context.getApplicationContext()).a(url)
                .a().a(0.5f)
                .a(imageView);

    }


    /**
     * 加载圆角图片
     */
    public static void loadRoundedUrl(Context context, ImageView imageView, String url, int roundPx) {
        // CenterCrop runs before the rounding, so the corners are cut on the cropped image.
        Glide.b(context).a(url).b(R.drawable.ic_no_photo).e(R.drawable.ic_no_photo)
                .a(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, roundPx)})
                .a(imageView);
    }

    /**
     * 加载文件
     */
    public static void loadFile(Context context, String filePath, ImageView imageView, int... placeHolderImgId) {
        // Does nothing when filePath is empty.
        if (!TextUtils.isEmpty(filePath)) {
            int placeHolder = R.drawable.ic_no_photo;
            File file = new File(filePath);
            if (placeHolderImgId != null && placeHolderImgId.length > 0) {
                placeHolder = placeHolderImgId[0];
            }
            Glide.b(context.getApplicationContext()).a(file)
                    .b(placeHolder)
                    .a(1500)
                    .a(imageView);
        }
    }

    /**
     * 加载兼容某些图片不需要加http的URL
     */
    public static void loadUrlDirect(Context context, String url, ImageView imageView, int... placeHolderImgId) {
        // There is no empty check here. url must not be null, or the contains call below throws
        // NullPointerException.
        int placeHolder = R.drawable.ic_no_photo;
        if (placeHolderImgId != null && placeHolderImgId.length > 0) {
            placeHolder = placeHolderImgId[0];
        }
        if (!url.contains("http")) {
            url = "http://" + url;
        }


        Glide.b(context.getApplicationContext()).a(url)
                .b(placeHolder)
                .a(1500)
                .a(imageView);
    }

}
