/*
 * Lists topic tiles, each a cover image with a title under it, from a private copy of the Topic
 * list. Rows are recycled through a ViewHolder. The title is shown only for topics whose
 * skipParamMap is empty. The adapter sets no click handling.
 */
package top.norlerex.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import model.Topic;

import top.norlerex.R;

import widget.RatioImageView;

public class TopicGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Filled once in the constructor, so later changes to the caller's list never reach this
     * adapter.
     */
    private List<Topic> topics = new ArrayList<>();

    public TopicGoodsAdapter(Context context, List<Topic> items) {
        // Copied with addAll; a null list throws NullPointerException here.
        topics.addAll(items);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot get topics through getItem; getView reads the
        // topics list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses a null parent, so the root view's XML layout params are ignored.
            convertView = inflater.inflate(R.layout.item_main_index_topic, null);
            holder = new ViewHolder();
            holder.coverImage = (RatioImageView) convertView.findViewById(2131296560);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //发送图片请求
        Topic topic = topics.get(position);
        GlideUtil.loadUrl(context, holder.coverImage, topic.getPath());
        //skipParamMap为空时显示标题
        if (TextUtils.isEmpty(topic.getSkipParamMap())) {
            holder.titleView.setText(topic.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
        public RatioImageView coverImage;
    }
}
