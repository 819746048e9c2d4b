/*
 * Swipe-menu list adapter for pictures being uploaded, showing each item's thumbnail, upload
 * status and delete and retry controls. The owner supplies a Handler: deleting removes the item
 * from items and sends -3, and retrying a failed item resets it and sends -4, leaving the reaction
 * to the owner. Items flagged as add buttons get view type -99 and their own holder, with status,
 * retry and delete hidden. Clicks on a whole row go to the optional SwipeMenuClick listener with
 * the holder's adapter position.
 */
package pic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import common.ImageLoaderUtil;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MySwipeMenuAdapter extends SwipeMenuAdapter
{
	/**
	 * Public so the owner fills it; delete clicks also remove from it directly.
	 */
	public List<UploadPicItem> items = new ArrayList<UploadPicItem>();

	private Context context;
	private Handler handler;
	/**
	 * When false, delete controls are hidden on normal rows.
	 */
	public boolean showTitle = true;
	ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams imageParams;
	private MyProgressDialog progressDialog;

	/**
	 * imgHeight sets both width and height, so every thumbnail is square; this one params object
	 * is shared by all bound rows, with 5dp margins on top and right.
	 */
	public MySwipeMenuAdapter(Context context, Handler handler, int imgHeight)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;

		int imgPaddingForpx = MyUtil.dpToPx(context, 5);

		this.imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageParams.height = imgHeight;
		imageParams.width = imgHeight;
		this.imageParams
				.setMargins(0, imgPaddingForpx, imgPaddingForpx, 0);

		progressDialog = new MyProgressDialog(context);
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Add-button items get type -99; every other item is type 1.
		int type = 1; // 普通布局。
		UploadPicItem info = this.items.get(position);
		if (info.isAddButton()) // 新增按钮。
			type = -99;

		return type;
	}

	@Override
	public View onCreateContentView(ViewGroup parent, int viewType)
	{
		// Both types inflate the same layout; only the holder class differs.
		if (viewType == 1) // 普通布局。
			return inflater.inflate(2131427681, null);

		return inflater.inflate(2131427681, null);
	}

	@Override
	public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType)
	{
		// Type 1 gets ViewHolder; any other type, which here can only be -99, gets ViewHolder1.
		if (viewType == 1) // 普通布局。
			return new ViewHolder(realContentView);

		return new ViewHolder1(realContentView);
	}

	/**
	 * 点击事件回调。
	 */
	private SwipeMenuClick clickListener;

	public void setClickListener(SwipeMenuClick clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		// The view type is recomputed from the item rather than read from the holder.
		final UploadPicItem item = this.items.get(position);
		if (getItemViewType(position) == -99) // 新增按钮布局。
		{
			final ViewHolder1 holder1 = (ViewHolder1) holder;
			holder1.thumb.setLayoutParams(imageParams);

			// Retry, status and delete are hidden so the add row shows only its placeholder image.
			holder1.retryLayout.setVisibility(View.GONE);
			holder1.retryLayout.setOnClickListener(null);

			holder1.statusText.setVisibility(View.GONE);
			holder1.deleteLayout.setVisibility(View.GONE);
			Glide.with((Activity) context).load("http://").crossFade().placeholder(2131558593)
					.into(holder1.thumb);

			holder1.deleteLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Any exception from remove, such as an out-of-range index, is printed and the
					// -3 message is then not sent.
					try
					{
						items.remove(position);
						handler.sendEmptyMessage(-3);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});
		} else
		{
			final ViewHolder holder1 = (ViewHolder) holder;
			holder1.thumb.setLayoutParams(imageParams);
			if (showTitle)
			{
				holder1.deleteLayout.setVisibility(View.VISIBLE);
			} else
			{
				holder1.deleteLayout.setVisibility(View.GONE);
			}
			holder1.statusText.setVisibility(View.VISIBLE);

			MyUtil.logInfo("URLs.URL_PIC + lf.getSmallPic() ============================== http://" + item.getThumbnailUrl());
			if (!item.isLocal())
			{
				ImageLoader.getInstance().displayImage("http://" + item.getThumbnailUrl(), holder1.thumb, imageLoaderUtil.getThumbOptions(0, 2131558563,
						true));
			} else
			{
				String localPath = item.getLocalPath();
				// Falls back to the source path when the local path is null or empty.
				if (localPath == null || localPath.length() < 1)
					localPath = item.getSourcePath();

				ImageLoader.getInstance().displayImage("file://" + localPath, holder1.thumb,
						imageLoaderUtil.getThumbOptions(0, 2131558563, true));
			}

			// Rows are recycled, so the retry listener and visibility are reset before the status
			// decides them.
			holder1.retryLayout.setOnClickListener(null);
			holder1.retryLayout.setVisibility(View.VISIBLE);

			// Status 0 is waiting, 1 uploading and 2 done; any other value is failure and is the
			// only case that gets a retry listener.
			if (item.getUploadStatus() == 0)
			{
				holder1.statusText.setText("等待上传");
			} else if (item.getUploadStatus() == 1)
			{
				holder1.statusText.setText("上传中...");
				// A positive progress shows as a percentage, e.g. 45 becomes "45%"; 0 or less
				// keeps the uploading text.
				if (item.getProgress() > 0)
				{
					holder1.statusText.setText(item.getProgress() + "%");
				} else
				{
					holder1.statusText.setText("上传中...");
				}
			} else if (item.getUploadStatus() == 2)
			{
				holder1.statusText.setText("上传成功");
				// A finished upload hides the retry control.
				holder1.retryLayout.setVisibility(View.GONE);
			} else
			{
				holder1.statusText.setText("上传失败");
				holder1.retryLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Retry puts the item back to waiting with a zero retry count, then sends
						// -4 for the owner to act on.
						item.setUploadStatus(0);
						item.setRetryCount(0);
						handler.sendEmptyMessage(-4);
					}
				});
			}

			// 删除图片
			holder1.deleteLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Same handling as the add row: the position captured at bind time is removed
					// and -3 is sent on success.
					try
					{
						items.remove(position);
						handler.sendEmptyMessage(-3);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}

	}

	public interface SwipeMenuClick
	{
		/**
		 * Receives the clicked view and its adapter position.
		 */
		void onMenuClick(View v, int adapterPosition);
	}

	/**
	 * 内容布局。
	 */
	private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		LinearLayout deleteLayout;
		LinearLayout retryLayout;
		TextView statusText;

		ImageView thumb;

		/**
		 * Both holder classes look up the same child ids; the whole row forwards clicks to
		 * clickListener.
		 */
		public ViewHolder(View itemView)
		{
			super(itemView);
			this.deleteLayout = (LinearLayout) itemView.findViewById(2131296744);
			this.retryLayout = (LinearLayout) itemView.findViewById(2131296820);
			this.statusText = (TextView) itemView.findViewById(R.id.title);
			this.thumb = (ImageView) itemView.findViewById(R.id.icon);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			// The position is read at click time rather than captured at bind time.
			if (clickListener != null)
				clickListener.onMenuClick(v, this.getAdapterPosition());
		}
	}

	/**
	 * 新增按钮布局。
	 */
	private class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		LinearLayout deleteLayout;
		LinearLayout retryLayout;
		TextView statusText;
		ImageView thumb;

		/**
		 * Same lookups as ViewHolder; only the add-button branch of onBindViewHolder uses this
		 * class.
		 */
		public ViewHolder1(View itemView)
		{
			super(itemView);
			this.deleteLayout = (LinearLayout) itemView.findViewById(2131296744);
			this.retryLayout = (LinearLayout) itemView.findViewById(2131296820);
			this.statusText = (TextView) itemView.findViewById(R.id.title);
			this.thumb = (ImageView) itemView.findViewById(R.id.icon);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			if (clickListener != null)
				clickListener.onMenuClick(v, this.getAdapterPosition());
		}
	}

}
