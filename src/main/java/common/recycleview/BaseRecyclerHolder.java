/*
 * ViewHolder that caches findViewById results per view id in a SparseArray, so rebinding a
 * recycled row reuses the earlier lookups. The setter helpers return the holder for chaining,
 * while setTextView and loadImage return the view itself. Images are routed through GlideUtil with
 * the context given to create.
 */
package common.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.GlideUtil;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;

    private BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<View>(8);
    }

    public static BaseRecyclerHolder create(Context context, View itemView) {
        return new BaseRecyclerHolder(context, itemView);
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null, so a missing view is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public BaseRecyclerHolder setText2(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public BaseRecyclerHolder setHtml(int viewId, String text) {
        TextView view = findView(viewId);
        // Html.fromHtml turns the markup into styled text before it is set.
        view.setText(Html.fromHtml(text));
        return this;
    }

    public ImageView loadImage(int viewId, String url) {
        ImageView imageView = findView(viewId);
        // A missing image view is skipped here, whereas the text setters would throw on a null
        // view.
        if (imageView != null) {
            GlideUtil.loadUrlOrDefault(context, url, imageView);
        }
        return imageView;
    }

    public TextView setTextView(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return textView;
    }

    public BaseRecyclerHolder setImage(int viewId, String path) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            GlideUtil.loadUrl(context, imageView, path);
        }
        return this;
    }


}
