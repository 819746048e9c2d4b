/*
 * Adapts a public list of Express entries to rows that show the company name, an edit-mode icon
 * and a check mark. The owner sets expresses, editMode and selectedCode directly and then calls
 * notifyDataSetChanged. getView reads all three fields each time a row is drawn, so the rows
 * follow whatever the fields hold at that moment.
 */
package top.norlerex.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import model.Express;

public class ExpressListAdapter extends BaseAdapter {

    ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
    private Context context;
    public List<Express> expresses = new ArrayList<>();
    public boolean editMode = false;

    public String selectedCode;

    public ExpressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return expresses.size();
    }

    @Override
    public Object getItem(int position) {
        return expresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. Icons are loaded only when a row is first inflated, and a reused row
        // only has its text and visibility updated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.expresslist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.logo);
            // No image URI is given, so what appears depends only on the display options built
            // around the drawable.
            ImageLoader.getInstance().displayImage(null, viewHolder.logoView, imageLoaderUtil.getDisplayOptions(0, R.drawable.icon_del,true));

            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            ImageLoader.getInstance().displayImage(null, viewHolder.checkIcon, imageLoaderUtil.getDisplayOptions(0, R.drawable.icon_select,true));

            viewHolder.descText = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Express express = expresses.get(position);
        viewHolder.nameText.setText(express.getLogistics());
        // The logo view serves as the edit-mode icon and is visible only while editMode is true.
        if (editMode) {
            viewHolder.logoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.logoView.setVisibility(View.GONE);
        }

        // The check mark shows on the row whose logistics code equals selectedCode. When
        // selectedCode is null, no row is ticked.
        if(express.getLogisticsCode().equals(selectedCode)){
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView logoView;
        TextView nameText, descText;
        ImageView checkIcon;
    }
}
