/*
 * Grid adapter over the activity's public items list, drawing each picture as a square cell with a
 * selection marker. The activity fills, sorts and toggles the items and calls
 * notifyDataSetChanged; getView only reads them.
 */
package pic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MorePicAdapter extends BaseAdapter
{
	/**
	 * Filled and changed directly by MorePicActivity; indexes here are the positions the handler
	 * receives from grid taps.
	 */
	public List<ImageItem> items = new ArrayList<ImageItem>();

	private Context context;

	ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
	final String tag = getClass().getSimpleName();
	Handler handler;

	BitmapCache bitmapCache;

	BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback()
	{
		@Override
		public void imageLoaded(Bitmap bitmap, ImageView imageView, String path)
		{
			if (imageView.getTag().equals(path))
			{
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public MorePicAdapter(Context context, Handler handler)
	{
		super();
		this.context = context;
		this.handler = handler;
		bitmapCache = new BitmapCache();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views are recycled: a new cell is inflated and its children cached in a ViewHolder tag
		// only when convertView is null.
		if (convertView == null)
		{
			convertView = View.inflate(context, 2131427627, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.thumb = (ImageView) convertView.findViewById(2131296394);
			holder.container = (LinearLayout) convertView.findViewById(2131296734);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The title view is hidden once at inflation and is not shown again here.
			holder.title.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem chatEntity = items.get(position);
		
		// The thumb view shows only a placeholder image, one for selected and one for unselected,
		// so a refresh after toggling swaps the marker.
		if(chatEntity.isSelected())
		{
			Glide.with((Activity) context).load("").crossFade().placeholder(2131558464)
					.crossFade(500).into(holder.thumb);
		}else {
			Glide.with((Activity) context).load("").crossFade().placeholder(2131558465)
			.crossFade(500).into(holder.thumb);
		}
		
		int ww = MyUtil.getScreenWidth(context);
		int imgPaddingForpx = MyUtil.dpToPx(context, 20);
		// Three columns share the screen width minus 20dp: on a 1080px screen where 20dp is 60px,
		// each cell is (1080 - 60) / 3 = 340px square.
		int imgWidth = (ww - imgPaddingForpx) / 3;
		RelativeLayout.LayoutParams ww1 = (RelativeLayout.LayoutParams) holder.icon
				.getLayoutParams();
		ww1.height = imgWidth;
		ww1.width = imgWidth;
		holder.icon.setLayoutParams(ww1);

		holder.icon.setTag(chatEntity.originalPath);
		ImageLoader.getInstance().displayImage(
				"file://" + chatEntity.originalPath, holder.icon, imageLoaderUtil.getOptions(0, 2131558516,
						true));
		
		return convertView;
	}

	public class ViewHolder
	{
		LinearLayout container;
		ImageView icon; // 图标
		TextView title;
		ImageView thumb; // 小图标
	}

}
