/*
 * Connects SearchKeywordActivity's @BindView fields to the views of a layout: the constructor
 * looks up each id in source and stores the typed view on target, and unbind sets them back to
 * null. Utils.findRequiredViewAsType throws when an id is missing or the view has another type,
 * and its message names the field. A layout that drops one of these ids therefore fails at bind
 * time instead of leaving a null field.
 */
package top.norlerex.search;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.FlowLayout;
import widget.NoScrollListView;

public class SearchKeywordActivity_ViewBinding implements Unbinder {
    private SearchKeywordActivity target;

    public SearchKeywordActivity_ViewBinding(SearchKeywordActivity target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
        target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
        target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flowHistory, "field 'flowHistory'", FlowLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchKeywordActivity target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of silently
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.ll_clear = null;
        target.ivLeft = null;
        target.btnLeft = null;
        target.tv_search = null;
        target.tvHistory = null;
        target.llHistory = null;
        target.flowHistory = null;
        target.ivDelete = null;
        target.listView = null;
    }
}
