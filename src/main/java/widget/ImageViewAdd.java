/*
 * Stacks three children in one frame: the picture, a half-transparent percentage overlay above it,
 * and a delete icon pinned to the top end corner. setImage switches between the add-sign state and
 * a Glide-loaded picture, and decides whether the delete icon shows. Tapping that icon returns the
 * slot to the add sign and then tells the listener. After hideDeleteButton, no later setImage
 * shows the icon again.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import common.GlideUtil;

/**
 * Picture slot: shows an add sign until an image is set, then the image with a delete button
 * in its corner. Upload progress shows as a percentage over the image.
 */
public class ImageViewAdd extends FrameLayout {
    private ImageView imageView;
    private ImageView deleteView;
    private TextView percentView;
    /**
     * Cleared for good by hideDeleteButton; setImage reads it on every call.
     */
    private boolean deletable = true;
    private OnDeleteListener onDeleteListener;

    public ImageViewAdd(Context context) {
        this(context, null);
    }

    public ImageViewAdd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewAdd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        // Added first so the later children draw over the picture.
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        percentView = new TextView(context);
        percentView.setGravity(Gravity.CENTER);
        percentView.setTextColor(Color.WHITE);
        // Black at half alpha, so the picture stays visible under the percentage.
        percentView.setBackgroundColor(0x80000000);
        percentView.setVisibility(GONE);
        addView(percentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        deleteView = new ImageView(context);
        deleteView.setImageResource(android.R.drawable.ic_delete);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is emptied before the listener runs, so the listener sees it already
                // reset.
                setImage(null);
                if (onDeleteListener != null) onDeleteListener.onDelete();
            }
        });
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Starting empty also hides the delete icon.
        setImage(null);
    }

    /**
     * An empty url puts the add sign back.
     */
    public void setImage(String url) {
        boolean empty = TextUtils.isEmpty(url);
        if (empty) {
            // Cancels any load still running for this view, so it cannot replace the add sign when
            // it finishes.
            Glide.clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadUrl(getContext(), imageView, url);
        }
        // Shown only when there is a picture and deletion is still allowed.
        deleteView.setVisibility(!empty && deletable ? VISIBLE : GONE);
    }

    /**
     * percent is the upload progress in percent; null hides it.
     */
    public void setPercent(String percent) {
        percentView.setVisibility(percent == null ? GONE : VISIBLE);
        // The percent sign is appended here, so callers pass just the number: "40" shows 40%.
        percentView.setText(percent + "%");
    }

    public void hideDeleteButton() {
        deletable = false;
        deleteView.setVisibility(GONE);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
