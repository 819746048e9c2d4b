/*
 * Shows a list of GroupBuyBasicsBean items as read-only order rows. Callers fill the public
 * groupBuyItems list, and getView reuses recycled rows through a ViewHolder kept in the view tag.
 * Each row gets the item's cover, title, price per unit, total quantity, color and joined sku
 * text. The discount, badge and action views are hidden on every row.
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
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;
import model.ImagesBean;
import model.Sku;

public class ShopOrderMenuItemActivityAdapter extends BaseAdapter {
	/**
	 * Callers fill this list directly and the adapter keeps no other copy, so the owner has to
	 * call notifyDataSetChanged after changing it before the list shows the change.
	 */
	public List<GroupBuyBasicsBean> groupBuyItems = new ArrayList<GroupBuyBasicsBean>();
	private Context context;
	MyProgressDialog progressDialog;

	public ShopOrderMenuItemActivityAdapter(Context context) {
		this.context = context;
		progressDialog = new MyProgressDialog(context);
	}

	/**
	 * Joins the sku entries as the value, plus "x" and the amount when the amount is above 0,
	 * separated by semicolons. For skus (Red, 2) and (Blue, 0) it returns "Redx2;Blue", and an
	 * empty list gives "".
	 */
	private String formatSkus(List<Sku> list) {
		String skus = "";
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.isEmpty(skus)) {
				skus = list.get(i).getValue() + (list.get(i).getAmount() > 0 ? "x" + list.get(i).getAmount() : "");
			} else {
				skus = skus + ";" + list.get(i).getValue() + (list.get(i).getAmount() > 0 ? "x" + list.get(i).getAmount() : "");
			}
		}
		return skus;
	}

	@Override
	public int getCount() {
		return groupBuyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return groupBuyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its child views are cached in a ViewHolder stored as the tag. Later calls read the
		// holder back instead of searching the views again.
		if (convertView == null) {
			convertView = View.inflate(context, 2131427399, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.priceText = (TextView) convertView.findViewById(2131296874);
			holder.quantityText = (TextView) convertView.findViewById(2131297190);
			holder.colorText = (TextView) convertView.findViewById(2131297179);
			holder.skuText = (TextView) convertView.findViewById(2131297331);
			holder.discountText = (TextView) convertView.findViewById(2131296947);
			holder.badgeText = (TextView) convertView.findViewById(2131297308);
			holder.actionLayout = (LinearLayout) convertView.findViewById(2131296830);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupBuyBasicsBean bean = groupBuyItems.get(position);
		// "." is passed on when the item has no covers; otherwise only the first cover's small
		// path is used.
		String coverUrl = ".";
		if (bean.getCovers().size() > 0) {
			ImagesBean image = (ImagesBean) bean.getCovers().get(0);
			coverUrl = image.getSmallPath();
		}

		// A non-empty color image takes precedence over the cover, and a default drawable resource
		// is passed along with the URL.
		GlideUtil.loadUrlOrDefault(context,TextUtils.isEmpty(bean.getColorImage()) ? coverUrl:bean.getColorImage(),holder.coverImage, 2131558516);
		holder.titleText.setText(bean.getTitle());
		holder.priceText.setText(Html.fromHtml("<font color=\""+context.getResources().getString(2131689674)+"\">"+MyUtil.formatCurrency(bean.getPrice())+"</font>/" +bean.getUnit()));
		// The quantity is the item amount times what MyUtil.sumAmount returns for the skus, with 0
		// replaced by 1. Amount 2 with a result of 4 shows "x8", and with a result of 0 shows
		// "x2".
		holder.quantityText.setText("x" + bean.getAmount() * (MyUtil.sumAmount(bean.getSkus()) == 0 ? 1:MyUtil.sumAmount(bean.getSkus())));
		holder.colorText.setText(bean.getColor());
		holder.skuText.setText(formatSkus(bean.getSkus()));
		holder.discountText.setVisibility(View.GONE);
		holder.badgeText.setVisibility(View.GONE);
		holder.actionLayout.setVisibility(View.GONE);

		return convertView;
	}

	public class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		TextView quantityText;
		TextView priceText;
		TextView discountText;
		TextView badgeText;
		TextView colorText;
		TextView skuText;
		LinearLayout actionLayout;
	}
}
