/*
 * Backs a grid of goods cards on the home page. Each row is inflated once and recycled through a
 * ViewHolder, then filled from one IndexHome item: a rounded cover, a title with an optional
 * inline icon, a styled price and a status tag. Whether the price or a lock icon shows depends on
 * the state of the shared logged-in user from BaseActivity. Tapping a card opens
 * GoodsDetailActivity with that item's groupBuyProductId.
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

import model.IndexHome;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

/**
 * 首页限购、抢购GridView适配器
 */

public class IndexGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<IndexHome> items;
    private LayoutInflater inflater;
    private Context context;

    public IndexGoodsAdapter(Context context, List<IndexHome> items) {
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
        // Every row reports id 0, so stable ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // item's root.
            convertView = inflater.inflate(R.layout.item_index_gridview_hot_and_nomal_goods, null);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.iv_lock);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_tag);
            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndexHome home = (IndexHome) getItem(position);
        GlideUtil.loadRoundedUrl(context, holder.coverImage, home.getPath(), 4);
        // Recommended items (flag 1) get the icon drawn into the title text; any other value shows
        // plain text. Both branches set the text, so a recycled row never keeps the previous
        // title.
        if (home.getIsRecommend() == 1) {
            MyUtil.setTextWithImage(context, holder.titleView, home.getTitle(), 20, R.mipmap.icon_baoyounijike);
        } else {
            holder.titleView.setText(home.getTitle());
        }
        // Unlike ThemeGoodsAdapter, the formatted currency string is passed on to
        // MyUtil.highlightDigits for extra styling before display.
        holder.priceView.setText(MyUtil.highlightDigits(context, MyUtil.formatCurrency(home.getPrice()), -1, true, 1.4f));
        // A new listener replaces the old one on each bind; it captures the final item, so a
        // recycled row opens the product it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, GoodsDetailActivity.class);
                it.putExtra("groupBuyProductId", home.getGroupBuyProductId());
                context.startActivity(it);
            }
        });
        //加入loginUser的状态判断
        holder.priceView.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.VISIBLE : View.GONE);
        // Exactly one of price and lock is visible: user state 1 shows the price, any other state
        // shows the lock.
        holder.lockIcon.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.GONE : View.VISIBLE);
        // Every branch sets the tag's visibility, since a recycled row may still carry the
        // previous item's tag. With state 1 the tag appears only when sold out: payCount 10 and
        // amount 10 show it, while payCount 3 and amount 10 hide it.
        if (home.getState() == 1) {
            if (home.getPayCount() >= home.getAmount()) {//展示已抢光的图标
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.mipmap.icon_yiqiangguang);
            } else {
                holder.statusImage.setVisibility(View.GONE);
            }
        } else if (home.getState() == 2) {
            // With state 2 the tag is always shown. payCount 10 and amount 10 give the sold-out
            // icon; payCount 3 and amount 10 give the icon_mairegao image.
            holder.statusImage.setVisibility(View.VISIBLE);
            if (home.getPayCount() >= home.getAmount()) {//展示已抢光的图标
                holder.statusImage.setImageResource(R.mipmap.icon_yiqiangguang);
            } else {
                holder.statusImage.setImageResource(R.mipmap.icon_mairegao);
            }

        } else {
            // Any state other than 1 or 2 hides the tag.
            holder.statusImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView coverImage, lockIcon, statusImage;
        TextView priceView, titleView;
    }
}
