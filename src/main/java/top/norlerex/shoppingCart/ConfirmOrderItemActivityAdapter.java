/*
 * Supplies list rows for the Product entries that callers place in the public products list.
 * getView reuses row views through a ViewHolder stored as the view's tag. It loads the picture
 * with GlideUtil, then writes the title, colour, sku text, price per unit and quantity. formatSkus
 * builds the sku text from the product's sku entries.
 */
package top.norlerex.shoppingCart;

import android.content.Context;
import android.os.Handler;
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

import model.ImagesBean;
import model.Product;
import model.Sku;

public class ConfirmOrderItemActivityAdapter extends BaseAdapter{
	private Context context;
	/**
	 * getCount, getItem and getView read this list directly, so changes appear only after the
	 * adapter is notified.
	 */
	public List<Product> products = new ArrayList<Product>();
	public int selectedPosition = -1;
	Handler handler;
	String title="";
	MyProgressDialog progressDialog;
	public ConfirmOrderItemActivityAdapter(Context context, Handler handler2,
			int postion,String title) {
		this.context=context;
		this.handler=handler2;
		this.selectedPosition=postion;
		progressDialog = new MyProgressDialog(context);
		this.title=title;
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
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return products.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position itself, so a row's id changes when entries before it are added or
		// removed.
		return arg0;
	}

	/**
	 * Writes each sku as its value, or as value + "x" + amount when amount > 0, and separates
	 * entries with ";". For example, (Red, 2) and (Large, 0) give "Redx2;Large". A null or empty
	 * list gives "". While the text built so far is still empty, the next entry gets no separator.
	 */
	private String formatSkus(List<Sku> skus){
		String skustxt = "";
		for (int i = 0; skus != null && i < skus.size(); i++) {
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
		// A new row is inflated and its views are looked up once. Recycled rows take the holder
		// back from the tag.
		if (contentView == null) {
			contentView = View.inflate(context, 2131427399, null);
			mHolder = new ViewHolder();
			mHolder.icon = (ImageView) contentView.findViewById(R.id.icon);
			mHolder.title = (TextView) contentView.findViewById(R.id.title);
			mHolder.price = (TextView) contentView.findViewById(2131296874);
			mHolder.quantity = (TextView) contentView.findViewById(2131297190);
			mHolder.color = (TextView) contentView.findViewById(2131297179);
			mHolder.skus = (TextView) contentView.findViewById(2131297331);
			mHolder.unitView = (TextView) contentView.findViewById(2131296586);
			mHolder.subView = (TextView) contentView.findViewById(2131296436);
			mHolder.addButton = (TextView) contentView.findViewById(com.jaeger.library.R.id.add);
			mHolder.layout = (LinearLayout) contentView.findViewById(2131296458);
			contentView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) contentView.getTag();
		}
		Product mProduct = products.get(position);
		String image = "";
		// The small path of the first cover is the default picture. With no covers, a fixed
		// fallback string is passed instead.
		if(mProduct.getCovers().size()>0){
			image = ((ImagesBean)mProduct.getCovers().get(0)).getSmallPath();
		}else{
			image = "...";
		}	
		// A non-empty colour image takes precedence over the cover picture.
		String colorImage =TextUtils.isEmpty(mProduct.getColorImage())? image :mProduct.getColorImage();
		GlideUtil.loadUrlOrDefault(context,colorImage, mHolder.icon,2131558516);
		mHolder.title.setText(mProduct.getTitle());
		mHolder.color.setText(mProduct.getColor());
		//skus选择的字符串格式化
		mHolder.skus.setText(formatSkus(mProduct.getSkus()));
		String price =MyUtil.formatCurrency(mProduct.getPrice()); 
		// Only the price sits inside the font tag, coloured by a string resource. "/unit" follows
		// outside the tag.
		mHolder.price.setText(Html.fromHtml("<font color=\""+ context.getResources().getString(2131689674)+"\">"+price+"</font>/"+mProduct.getUnit()));
		// Takes MyUtil.sumAmount over the skus, uses 1 in its place when the result is 0, and
		// multiplies by the product amount. A result of 5 with amount 4 shows "x20". A result of 0
		// with amount 4 shows "x4".
		mHolder.quantity.setText("x"+(MyUtil.sumAmount(mProduct.getSkus())==0?1:MyUtil.sumAmount(mProduct.getSkus())) * mProduct.getAmount() ); 	
	return contentView;
	}

}
