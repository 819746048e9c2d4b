/*
 * Feeds a three-column grid of menu tiles from the public items list. Each tile gets a title, an
 * icon, and a badge that shows only while the item's count is positive. A ViewHolder stored in
 * each tile's tag lets recycled views skip the id lookups.
 */
package top.norlerex.me;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.MeItem;

import top.norlerex.R;

public class MeAdapter extends BaseAdapter {
	/**
	 * Callers fill this list; getCount and getView read it directly on every pass.
	 */
	public List<MeItem> items = new ArrayList<>();
	private Context context;
	int columnCount = 3;
	int itemWidth;
	
	ImageLoaderUtil imageLoaderUtil;

	/**
	 * The context must be an Activity, because it is cast for dpToPx.
	 */
	public MeAdapter(Context context) {
		this.context = context;
		// Four 10dp gaps are taken off before dividing. Example: on a 1080 px screen at density 3,
		// 40dp is 120 px, so each column is (1080 - 120) / 3 = 320 px.
		int width = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// 每列宽度 = (屏幕宽度 - 列间距) / 列数
		itemWidth = (width- MyUtil.dpToPx((Activity)context,(columnCount+1)*10))/columnCount;
		
		imageLoaderUtil = new ImageLoaderUtil();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only fresh views are inflated and looked up; recycled ones reuse the holder kept in
		// their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_me, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_field);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvfieldName);
			holder.badgeView = (TextView) convertView
					.findViewById(R.id.tvfieldContent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MeItem orderItem = items.get(position);
		holder.titleView.setText(orderItem.getTitle());
		int iconResourceid = orderItem.getIconResourceid();
		// A tile without a title gets a transparent icon, so it shows as a blank slot.
		if (TextUtils.isEmpty(orderItem.getTitle())) {
			iconResourceid = R.color.trans;
		}
		
		// Only the badge's visibility changes here; its text is not set.
		if (orderItem.getNum() > 0) {
			holder.badgeView.setVisibility(View.VISIBLE);
		}else{
			holder.badgeView.setVisibility(View.GONE);
		}

		// No image URI is passed, so what the icon shows depends on the options built around
		// iconResourceid.
		ImageLoader.getInstance().displayImage(
				null,
				holder.iconView,
				imageLoaderUtil.getDisplayOptions(
						0,
						iconResourceid, false));
		
		return convertView;
	}

	/**
	 * Child views of one inflated tile, kept in that tile's tag.
	 */
	public class ViewHolder {
		LinearLayout container;
		ImageView iconView;
		TextView titleView;
		TextView badgeView;
	}
}
