/*
 * Adapter that shows one square image per item from the public images list; callers replace or
 * fill that list and refresh the adapter themselves. getView inflates a row once and keeps its
 * views in a ViewHolder tag for reuse. On every bind it hides the badge, loads the path with a
 * placeholder, and sizes the icon to a third of the screen width minus 20dp.
 */
package common;

import android.content.Context;
import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.ImagesBean;

public class ImagePicAdapter extends BaseAdapter {
    private Context context;
    public List<ImagesBean> images = new ArrayList<>();

    public ImagePicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, 2131427627, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.badgeView = (ImageView) convertView.findViewById(2131296394);
            holder.containerView = (LinearLayout) convertView.findViewById(2131296734);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(2131296968);

            // The title is hidden only on inflation; reused rows keep that state from their first
            // bind.
            holder.titleView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImagesBean item = images.get(position);
        holder.badgeView.setVisibility(View.GONE);

        // Loads item.getPath() into the icon, with a placeholder drawable when the path is missing
        // or fails.
        GlideUtil.loadUrlOrDefault(context, item.getPath(), holder.iconView, 2131558516);

         // Cell side in pixels. For example, a 1080px screen with 20dp = 60px gives (1080 - 60) /
         // 3 = 340.
         int w = (MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context, 20.0F)) / 3;
         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
         lp.height = w;
         lp.width = w;
         holder.iconView.setLayoutParams(lp);

        return convertView;
    }


    public class ViewHolder {
        TextView titleView;
        LinearLayout containerView;
        RelativeLayout itemLayout;
        ImageView iconView;
        ImageView badgeView;
    }
}
