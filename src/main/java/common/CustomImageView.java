/*
 * An image view that draws its picture itself, clipped to a circle or to rounded corners. onDraw
 * turns the drawable into a bitmap, falling back to a placeholder decoded from android:src, and
 * fits it to the area inside the padding. In circle mode the bitmap is scaled to fit and then
 * circle-cropped at the centre. Otherwise it is stretched to the exact size and cropped to rounded
 * corners of cornerRadius. New bitmaps are built on every draw, and onMeasure takes the parent's
 * sizes directly.
 */
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import top.norlerex.R;

/**
 * 为控制图片大小，拉伸显示于ImageView中
 */
public class CustomImageView extends AppCompatImageView {
    private float cornerRadius;
    private boolean circle;
    private Paint paint;
    private Bitmap placeholder;

    private Paint fillPaint;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.auto_imageview_style);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
        cornerRadius = array.getDimension(R.styleable.CustomImageView_cornerRadius, 0);
        circle = array.getBoolean(R.styleable.CustomImageView_circle, false);
        // The android:src resource id is read from the raw attributes and decoded once, so
        // something still draws when getDrawable returns null.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            placeholder = BitmapFactory.decodeResource(getResources(), src);
        }
        array.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    private Bitmap roundCrop(Bitmap source, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The mask is drawn first. SRC_IN then keeps the source's pixels only inside the rounded
        // rectangle, and the source is drawn at 0,0, so it should already match width by height.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    private Bitmap circleCrop(Bitmap source, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The circle's diameter is the shorter side, so a 200x100 area gives radius 50 centred at
        // (100,50). The source is centred, with negative offsets when it is larger.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (width - source.getWidth()) / 2, (height - source.getHeight()) / 2, paint);
        return output;
    }

    //拉伸
    private Bitmap stretchBitmap(Bitmap source, int width, int height) {
        int picWidth = source.getWidth();
        int picHeight = source.getHeight();

        Matrix matrix = new Matrix();
        // x and y are scaled separately, so the aspect ratio is not kept. Example: 100x50 drawn
        // into 200x200 is scaled 2 times wide and 4 times tall.
        matrix.postScale(width / (float) picWidth, height / (float) picHeight);//指定大小，控件大小
        return Bitmap.createBitmap(source, 0, 0, picWidth, picHeight, matrix, true);
    }

    //填充
    private Bitmap fitBitmap(Bitmap source, int width, int height) {
        int picWidth = source.getWidth();
        int picHeight = source.getHeight();

        // j and w are half the spare room on each axis. Only when both are positive is the picture
        // copied unscaled.
        int j = (width - picWidth) / 2, w = (height - picHeight) / 2;
        if (j > 0 && w > 0) { //图片比空间小，不需要填充
            return Bitmap.createBitmap(source, 0, 0, picWidth, picHeight, null, true);
        } else { //图片比空间大
            float scale;

            // The longer side is scaled to fit, or the height for a square picture. Example:
            // 400x200 into 200x200 gives a scale of 0.5 and a 200x100 result.
            if (picWidth > picHeight)//拉宽
                scale = width / (float) picWidth;
            else
                scale = height / (float) picHeight; //拉高


            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(source, 0, 0, picWidth, picHeight, matrix, true);

        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null)
            return placeholder != null ? placeholder : null;
        else if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        else {
            // Drawables without an intrinsic size report -1, so a minimum of 1 keeps createBitmap
            // from getting a non-positive size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable
                    .getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        //canvas.getWidth() = fit_width+getPaddingLeft()+getPaddingRight
        int fit_width = canvas.getWidth() - getPaddingLeft() - getPaddingRight(), fit_height = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        Bitmap source = toBitmap(getDrawable());
        if (source == null)
            return;


        if (circle) {
            canvas.drawBitmap(circleCrop(fitBitmap(source, fit_width, fit_height), fit_width, fit_height), getPaddingLeft(), getPaddingTop(), null);
        } else {
            canvas.drawBitmap(roundCrop(stretchBitmap(source, fit_width, fit_height), fit_width, fit_height), getPaddingLeft(), getPaddingTop(), null);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is ignored, so wrap_content also takes the full size on offer.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }
}
