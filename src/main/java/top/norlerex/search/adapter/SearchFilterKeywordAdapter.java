/*
 * Shows one row per SearchFilte: a title and a grid whose options come from a SearchFilterAdapter
 * over the group's getSearchFilteBeens(). A tap in a grid reaches the listener as the row position
 * plus the option position, which SearchKeywordActivity uses to index its filter list.
 * getSearchFilteBeens() must already be filled when rows are drawn, since the inner adapter is
 * built straight from it.
 */
package top.norlerex.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.MyUtil;

import java.util.List;

import model.SearchFilte;

import top.norlerex.R;

import widget.NoScrollGridView;

public class SearchFilterKeywordAdapter extends BaseAdapter {

    private Context context;
    private List<SearchFilte> items;
    private LayoutInflater inflater;

    /**
     * May stay null, in which case a tap is only logged. It is read at click time, so setting it
     * after construction still takes effect for rows already shown.
     */
    private SearchFilterKeyOnItemClickListener listener;

    public interface SearchFilterKeyOnItemClickListener {
        void onFilterItemClick(View filterItemView, int parentPos, int filterBeensPos);
    }

    public void setListener(SearchFilterKeyOnItemClickListener listener) {
        this.listener = listener;
    }

    public SearchFilterKeywordAdapter(Context context, List<SearchFilte> items) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter_keyword,
                    null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvFilterKeywordTitle);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gvFilterKeyword);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchFilte filte = (SearchFilte) getItem(position);
        holder.title.setText(filte.getName());

        // A new inner adapter and click listener are set on every bind, so a recycled row shows
        // and reports its new group rather than the one it held before.
        SearchFilterAdapter filterAdapter = new SearchFilterAdapter(context, filte.getSearchFilteBeens());
        holder.gridView.setAdapter(filterAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                MyUtil.logInfo("点击了");
                if (listener != null) {
                    // position is the outer row, captured through the final parameter; position2
                    // is the option within that row's grid.
                    listener.onFilterItemClick(view, position, position2);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView title;
        public NoScrollGridView gridView;
    }
}
