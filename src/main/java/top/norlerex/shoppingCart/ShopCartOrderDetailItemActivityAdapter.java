/*
 * Supplies list rows for the goods of one shop order, read from the public items list, and takes
 * the owning order from the public order field. getView reuses rows through a ViewHolder stored as
 * the view's tag. It fills in the picture, title, price per unit, quantity, colour and sku text.
 * It shows a per-row action button only when actions are not hidden and the order state is 4. A
 * tap on that button goes, with the row position, to the RecyclerOnItemClickListener given to
 * setItemClickListener.
 */
package top.norlerex.shoppingCart;

import android.content.Context;
import android.support.v4.R;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.GlideUtil;
import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;
import model.ImagesBean;
import model.ShopOrder;
import model.Sku;

public class ShopCartOrderDetailItemActivityAdapter extends BaseAdapter{
	private Context context;
	/**
	 * getCount, getItem and getView read this list directly, so changes appear only after the
	 * adapter is notified.
	 */
	public List<GroupBuyBasicsBean> items = new ArrayList<>();
	/**
	 * Set by the constructor. When true, no row shows the action area, whatever the order state.
	 */
	public boolean hideActions = false;
	/**
	 * getView reads this whenever hideActions is false, so it must be assigned before rows are
	 * drawn in that case.
	 */
	public ShopOrder order;
	private RecyclerOnItemClickListener itemClickListener;
	public void setItemClickListener(RecyclerOnItemClickListener listener){
		itemClickListener = listener;
	}
	public ShopCartOrderDetailItemActivityAdapter(Context context,boolean hideActions) {
		this.context=context;
		this.hideActions = hideActions;
	}
	public class ViewHolder {
		ImageView icon;
		TextView title;
		TextView price;
		TextView quantity;
		TextView color;
		TextView unitView;
		TextView subView;
		TextView addButton;
		LinearLayout layout;
		TextView skus;
		TextView actionButton ;
		TextView statusView;
		LinearLayout actionLayout;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Writes each sku as its value, or as value + "x" + amount when amount > 0, and separates
	 * entries with ";". For example, (Blue, 1) and (M, 0) give "Bluex1;M". The list must be
	 * non-null, because size() is called on it. An empty list gives "".
	 */
	private String formatSkus(List<Sku> skus){
	String skustxt = "";
	for (int i = 0; i < skus.size(); i++) {
		if (TextUtils.isEmpty(skustxt)) {
		skustxt = skus.get(i).getValue()
				+ (skus.get(i).getAmount() > 0 ? ("x" + skus.get(i)
						.getAmount()) : "");
		} else {
		skustxt += ";" + skus.get(i).getValue()
				+ (skus.get(i).getAmount() > 0 ? ("x" + skus.get(i)
						.getAmount()) : "");
		}
	}
	return skustxt;
	}
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder mHolder;
		// A new row is inflated and all its views are looked up once. Recycled rows take the
		// holder back from the tag.
		if (contentView == null) {
			contentView = View.inflate(context, 2131427399, null);
			mHolder = new ViewHolder();
			mHolder.icon = (ImageView) contentView.findViewById(R.id.icon);
			mHolder.title = (TextView) contentView.findViewById(R.id.title);
			mHolder.price = (TextView) contentView.findViewById(2131296874);
			mHolder.quantity = (TextView) contentView.findViewById(2131297190);
			mHolder.unitView = (TextView) contentView.findViewById(2131296586);
			mHolder.color = (TextView) contentView.findViewById(2131297179);
			mHolder.skus = (TextView) contentView.findViewById(2131297331);
			mHolder.subView = (TextView) contentView.findViewById(2131296436);
			mHolder.addButton = (TextView) contentView.findViewById(com.jaeger.library.R.id.add);
			mHolder.actionButton =(TextView) contentView.findViewById(2131296947);
			mHolder.statusView =(TextView) contentView.findViewById(2131297308);
			mHolder.actionLayout = (LinearLayout) contentView.findViewById(2131296830);
			mHolder.layout = (LinearLayout) contentView.findViewById(2131296458);
			contentView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) contentView.getTag();
		}
		GroupBuyBasicsBean mProduct = items.get(position);
		String image = "";
		// The small path of the first cover is the default picture. With no covers, a fixed
		// fallback string is passed.
		if(mProduct.getCovers().size()>0){
			image = ((ImagesBean)mProduct.getCovers().get(0)).getSmallPath();
		}else{
			image = ".";
		}
		// A non-empty colour image takes precedence over the cover picture.
		String colorImage =TextUtils.isEmpty(mProduct.getColorImage())? image :mProduct.getColorImage();
		GlideUtil.loadUrlOrDefault(context,colorImage, mHolder.icon,2131558516);
		mHolder.title.setText(mProduct.getTitle());
		String price = MyUtil.formatCurrency(mProduct.getPrice());
		mHolder.price.setText(Html.fromHtml("<font color=\""+ context.getResources().getString(2131689674)+"\">"+price+"</font>/"+mProduct.getUnit()));
		// Takes MyUtil.sumAmount over the skus, uses 1 in its place when the result is 0, and
		// multiplies by the item amount. A result of 3 with amount 2 shows "x6". A result of 0
		// with amount 2 shows "x2".
		mHolder.quantity.setText("x"+(MyUtil.sumAmount(mProduct.getSkus())==0?1:MyUtil.sumAmount(mProduct.getSkus())) * mProduct.getAmount() );
		mHolder.color.setText(mProduct.getColor());
		mHolder.skus.setText(formatSkus(mProduct.getSkus()));
		// All three action views are hidden first, so a recycled row does not keep the visibility
		// from its earlier position.
		mHolder.actionButton.setVisibility(View.GONE);
		mHolder.statusView.setVisibility(View.GONE);
		mHolder.actionLayout.setVisibility(View.GONE);
		if(!hideActions){
			// Only state 4 reveals the action layout and button. statusView stays hidden in every
			// case.
			if(order.getState()==4){
				mHolder.actionLayout.setVisibility(View.VISIBLE);
				mHolder.actionButton.setVisibility(View.VISIBLE);
			}
		}
		// A new listener is set on each bind, so the captured position matches the row now shown.
		// When no listener has been set, taps do nothing.
		mHolder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the tapped button view and the row position through onItemClick2.
				if(itemClickListener!=null)
					itemClickListener.onItemClick2(view,position);
			}
		});
	return contentView;
	}

}
