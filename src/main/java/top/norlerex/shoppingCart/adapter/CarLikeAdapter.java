/*
 * Lists SearchGoods as cells with a cover, title and price, and tapping a cell opens
 * GoodsDetailActivity for that goods. getView recycles rows through a ViewHolder in the view tag
 * and marks recommended goods with an inline image beside the title. The current user's state
 * decides whether the price or a state icon is shown.
 */
package top.norlerex.shoppingCart.adapter;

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

import model.ImagesBean;
import model.SearchGoods;

import top.norlerex.index.GoodsDetailActivity;

public class CarLikeAdapter extends BaseAdapter{
	private List<SearchGoods> goodsList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is kept by reference, so changes the caller makes show up once the adapter is
	 * notified.
	 */
	public CarLikeAdapter(Context context,List<SearchGoods> goodsList) {
		this.goodsList = goodsList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(2131427516, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(2131296628);
			holder.titleText = (TextView) convertView.findViewById(2131297263);
			holder.priceText = (TextView) convertView.findViewById(2131297292);
			holder.stateIcon = (ImageView) convertView.findViewById(2131296568);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchGoods goods = (SearchGoods) getItem(position);
		// Only the first cover is loaded; when there are no covers, no load is started.
		if(goods.getCovers().size() > 0){
			GlideUtil.loadUrlOrDefault(context,((ImagesBean) goods.getCovers().get(0)).getSmallPath(), holder.coverImage, 2131558516);
		}

		if(goods.getIsRecommend() == 1){
			MyUtil.setTextWithImage(context,holder.titleText,goods.getTitle(),20,2131558499);
		}else{
			holder.titleText.setText(goods.getTitle());
		}

		holder.priceText.setText(MyUtil.formatCurrency(goods.getPrice()));

		// A new listener is set on each bind and captures this row's goods, so a recycled cell
		// opens the goods it currently shows rather than the earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("groupBuyProductId",goods.getGroupBuyProductId());
				context.startActivity(intent);
			}
		});

		// State 1 shows the price and hides the state icon, and any other state does the reverse,
		// so exactly one of the two is visible.
		holder.priceText.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.VISIBLE:View.GONE);
		holder.stateIcon.setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.GONE:View.VISIBLE);

		return convertView;
	}
	private class ViewHolder {
		ImageView coverImage;
		ImageView stateIcon;
		TextView titleText;
		TextView priceText;
	}
}
