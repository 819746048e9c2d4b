/*
 * Turns each SearchFilteBeen into a button-like text view that shows its name, styled as selected
 * or normal according to isCheck. getView inflates a new row only when no recycled view is
 * offered, and keeps that row's TextView in a ViewHolder stored as the view's tag.
 */
package top.norlerex.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.SearchFilteBeen;

import top.norlerex.R;

/**
 * Adapter for the option buttons in a filter's grid.
 */
public class SearchFilterAdapter extends BaseAdapter {

    private Context context;
    private List<SearchFilteBeen> items;
    private LayoutInflater inflater;


    public SearchFilterAdapter(Context context, List<SearchFilteBeen> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers must tell items apart by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter_btn,
                    null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tvFilterKeywordItem);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchFilteBeen been = (SearchFilteBeen) getItem(position);
        holder.textView.setText(been.getName());
        // Both branches set the text color and the background, because a recycled view still
        // carries the style of the item it showed before.
        if (been.isCheck()) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.textView.setBackgroundResource(R.drawable.bg_filter_btn_sel);
        }else {
            holder.textView.setBackgroundResource(R.drawable.bg_filter_btn_normal);
            holder.textView.setTextColor(context.getResources().getColor(R.color.textColor_normal));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;

    }
}
