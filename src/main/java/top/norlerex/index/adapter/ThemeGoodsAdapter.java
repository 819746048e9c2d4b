/*
 * Fills a grid of goods for one theme group from ThemeModuleProducts items, recycling rows through
 * a ViewHolder. The flow matches IndexGoodsAdapter with three differences: the cover falls back to
 * a default image, the price is shown as a plain formatted string, and there is no status tag.
 * Price and lock visibility follow the logged-in user's state. A tap opens GoodsDetailActivity
 * with the product's groupBuyProductId.
 */
package top.norlerex.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import common.GlideUtil;
import common.MyUtil;

import java.util.List;

import model.ThemeModuleProducts;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

/**
 * 专题组商品适配器
 */

public class ThemeGoodsAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the caller's later edits are seen after
     * notifyDataSetChanged.
     */
    private List<ThemeModuleProducts> items;
    private LayoutInflater inflater;
    private Context context;

    public ThemeGoodsAdapter(Context context, List<ThemeModuleProducts> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.item_theme_gridview_goods, null);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ThemeModuleProducts product = (ThemeModuleProducts) getItem(position);
        // Goes through GlideUtil.loadUrlOrDefault with R.mipmap.icon_huodong as the fallback
        // image, unlike the rounded load in IndexGoodsAdapter.
        GlideUtil.loadUrlOrDefault(context, product.getPath(), holder.coverImage, R.mipmap.icon_huodong);

        // A flag of 1 puts the icon inline in the title; both branches set the text so recycled
        // rows are fully overwritten.
        if (product.getIsRecommend() == 1) {
            MyUtil.setTextWithImage(context, holder.titleView, product.getTitle(), 20, R.mipmap.icon_baoyounijike);
        } else {
            holder.titleView.setText(product.getTitle());
        }
        // Shown as plain formatted currency with no extra digit styling.
        holder.priceView.setText(MyUtil.formatCurrency(product.getPrice()));

        // User state 1 shows the price and hides the lock; any other state does the reverse.
        holder.priceView.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.VISIBLE : View.GONE);
        holder.lockIcon.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.GONE : View.VISIBLE);

        // Rebound on each call, so a recycled row always opens the product it now displays.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, GoodsDetailActivity.class);
                it.putExtra("groupBuyProductId", product.getGroupBuyProductId());
                context.startActivity(it);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView coverImage, lockIcon;
        TextView priceView, titleView;
    }
}
