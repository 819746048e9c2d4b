/*
 * Static helpers that load drawables, URLs and files into an ImageView or a Glide target, each
 * with its own mix of placeholder, crop, cross-fade and thumbnail. Most start Glide from the
 * application context, so those requests are not bound to the calling activity's lifecycle. The
 * varargs helpers use the first id passed as the placeholder, or ic_no_photo when none is given.
 */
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
     * The resource id is boxed to Integer so that Glide treats it as a resource. thumbnail(0.5f)
     * shows a half-size version first.
     */
    public static void loadResource(Context context, ImageView imageView, int resourceId) {

        Glide.with(context.getApplicationContext()).load(Integer.valueOf(resourceId))
                .centerCrop().placeholder(R.drawable.ic_no_photo).thumbnail(0.5f)
                .into(imageView);
    }


    /**
     * Centre-cropped, with the default placeholder, a cross-fade and a half-size thumbnail.
     */
    public static void loadUrl(Context context, ImageView imageView, String urlString) {
        Glide.with(context.getApplicationContext()).load(urlString)
                .centerCrop().placeholder(R.drawable.ic_no_photo).crossFade().thumbnail(0.5f)
                .into(imageView);


    }


    /**
     * 加载自定义的占位图
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String urlString, int defaultDrawable) {
        // Same as loadUrl, except the caller chooses the placeholder.
        Glide.with(context.getApplicationContext()).load(urlString)
                .centerCrop().placeholder(defaultDrawable).crossFade().thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * A null or empty url does nothing.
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
            Glide.with(context.getApplicationContext()).load(url)
                    .placeholder(placeHolder)
                    .crossFade(1500)
                    .into(imageView);
        }
    }


    public static void loadUrlIntoTarget(Context context, String url, GlideDrawableImageViewTarget target, int... placeHolderImgId) {
        if (!TextUtils.isEmpty(url)) {
            int placeHolder = R.drawable.ic_no_photo;
            File file = new File(url);
            if (placeHolderImgId != null && placeHolderImgId.length > 0) {
                placeHolder = placeHolderImgId[0];
            }
            // Uses the caller's context rather than the application context, and loads the string,
            // not the File.
            Glide.with(context).load(url).placeholder(placeHolder).crossFade(1500).into(target);
        }
    }

    /**
     * 加载图片，不设置占位图
     */
    public static void loadUrlWithThumbnail(Context context, ImageView imageView, String url) {
        // No placeholder, so the view keeps its current content until the image arrives.
        Glide.with(context.getApplicationContext()).load(url)
                .crossFade().thumbnail(0.5f)
                .into(imageView);

    }


    /**
     * 加载圆角图片
     */
    public static void loadRoundedUrl(Context context, ImageView imageView, String url, int roundPx) {
        // CenterCrop runs before the rounding, so the corners are cut from the cropped image.
        // Failures also show ic_no_photo.
        Glide.with(context).load(url).placeholder(R.drawable.ic_no_photo).error(R.drawable.ic_no_photo)
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, roundPx)})
                .into(imageView);
    }

    /**
     * 加载文件
     */
    public static void loadFile(Context context, String filePath, ImageView imageView, int... placeHolderImgId) {
        if (!TextUtils.isEmpty(filePath)) {
            int placeHolder = R.drawable.ic_no_photo;
            File file = new File(filePath);
            if (placeHolderImgId != null && placeHolderImgId.length > 0) {
                placeHolder = placeHolderImgId[0];
            }
            // Loads the File object, so the path is read as a local file and not as a URL.
            Glide.with(context.getApplicationContext()).load(file)
                    .placeholder(placeHolder)
                    .crossFade(1500)
                    .into(imageView);
        }
    }

    /**
     * 加载兼容某些图片不需要加http的URL
     */
    public static void loadUrlDirect(Context context, String url, ImageView imageView, int... placeHolderImgId) {
        int placeHolder = R.drawable.ic_no_photo;
        if (placeHolderImgId != null && placeHolderImgId.length > 0) {
            placeHolder = placeHolderImgId[0];
        }
        // The same "http" prefix rule as in loadUrlOrDefault.
        if (!url.contains("http")) {
            url = "http://" + url;
        }


        Glide.with(context.getApplicationContext()).load(url)
                .placeholder(placeHolder)
                .crossFade(1500)
                .into(imageView);
    }

}
