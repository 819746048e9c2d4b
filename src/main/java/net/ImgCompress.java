/*
 * Shrinks an image file for upload. compressImageFromFile decodes it with a sample size chosen
 * from its dimensions and stores that factor in beCur. startCompress maps beCur to a JPEG quality,
 * and saveMyBitmap writes the result into the cache folder under MyConstant.ROOT_PATH. beCur is
 * shared instance state, so the decode must run before the quality is picked.
 */
package net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.MyConstant;
import common.MyUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImgCompress {

    /**
     * Sample factor of the last decode; stays 1 until compressImageFromFile runs.
     */
    int beCur = 1;

    private Bitmap compressImageFromFile(String srcPath) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // First pass reads only outWidth/outHeight, so no pixels are allocated.
        newOpts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;

        int h = newOpts.outHeight;

        float hh = 800f;

        float ww = 480f;

        int be = 1;

        // Landscape scales by width against 480, portrait by height against 800; for example
        // 1920x1080 gives be = (int)(1920/480) = 4. Square images match neither branch and keep be
        // = 1.
        if (w > h && w > ww) {

            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {

            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {

            be = 1;
        }
        newOpts.inSampleSize = be;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        MyUtil.logInfo("be" + be);
        beCur = be;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * 保存图片到缓存目录的文件夹中
     *
     * @param mBitmap   保存的图片
     * @param fileName  保存后的图片名称
     * @param blitrate: 压缩比 1-100
     * @return 保存后的文件，失败时为null
     */
    private File saveMyBitmap(Bitmap mBitmap, String fileName, int blitrate) {

        MyUtil.logInfo(blitrate + "保存图片" + MyConstant.ROOT_PATH + "cache/" + fileName);
        File f = (File) MyUtil.getFromWeakReference(
                new File(MyConstant.ROOT_PATH + "cache/" + fileName));
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try {
            f.createNewFile();
        } catch (Exception e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            if (blitrate < 1) {
                blitrate = 100;
            }
            mBitmap.compress(Bitmap.CompressFormat.JPEG, blitrate, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
            // A null bitmap from a failed decode makes compress throw inside the try, so the
            // method returns null.
            return null;
        }
        try {
            fOut.flush();
        } catch (Exception e) {
        }
        try {
            fOut.close();
        } catch (Exception e) {
        }
        return f;
    }

    public File startCompress(File file, String name, float lengthOld) {
        Bitmap bitmap = compressImageFromFile(file.getPath());

        int quality = 80;
        // Higher sample factors get higher JPEG quality: beCur 4 gives 85, and beCur 1 gives 75.
        if (beCur >= 10) {
            quality = 98;
        } else if (beCur >= 7) {
            quality = 95;
        } else if (beCur >= 5) {
            quality = 90;
        } else if (beCur >= 3) {
            quality = 85;
        } else if (beCur > 1) {
            quality = 80;
        } else {
            quality = 75;
        }

        MyUtil.logInfo("beCur:" + beCur + "quality:" + quality);

        return saveMyBitmap(bitmap, name, quality);
    }

}
