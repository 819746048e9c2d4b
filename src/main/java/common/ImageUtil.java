/*
 * Decodes raw resources into bitmaps that use less memory: 16-bit RGB_565 pixels and optional
 * subsampling. The constructor builds a log tag from the calling activity's class name and makes
 * sure MyUtil's directory exists. decodeRawResource opens the resource stream, decodes it with the
 * options from createSampleOptions and always closes the stream.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    Context context;
    Activity activity;

    String tag = ImageUtil.class.getSimpleName();

    ImageView imageView;
    public ImageUtil(Activity activity, Context context) {
        super();
        this.activity = activity;
        this.imageView = imageView;
        this.context = context;
        // The tag becomes "ActivityName/ImageUtil", so activity must not be null.
        this.tag = activity.getClass().getSimpleName() + "/" + ImageUtil.class.getSimpleName();
        MyUtil.ensureDirectory();
    }

    /**
     * 创建图像解码选项
     *
     * @param sampleSize 缩放倍数
     */
    private BitmapFactory.Options createSampleOptions(int sampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Values of 1 or less keep full size. For example, 4 decodes at a quarter of the width and
        // height, about 1/16 of the pixels.
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        System.out.println("宽高缩放：" + sampleSize);
        return options;
    }

    /**
     * 获取 ResourceStream中图像
     *
     * @return 返回 图像实体Bitmap
     */
    public Bitmap decodeRawResource(int id, int sampleSize) {
        Bitmap bm = null;
        BitmapFactory.Options options = createSampleOptions(sampleSize);// 设置图像
        InputStream inputStream = context.getResources().openRawResource(id);
        try {
            bm = BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // decodeStream gives null for undecodable data. The result, null or not, goes through
        // MyUtil.getFromWeakReference before it is returned.
        return (Bitmap) MyUtil.getFromWeakReference(bm);
    }
}
