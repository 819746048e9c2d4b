/*
 * Builds the GridView cells for upload entries. An add-button cell shows only a placeholder image.
 * A picture cell shows a thumbnail with a status text, an optional delete overlay and a retry
 * overlay. Delete and retry clicks change the entry or the list first, then post -3 or -4 on
 * handler, the same codes UpLoadPicManager.handler reacts to by resizing, restoring the add button
 * and restarting the queue.
 */
package pic;

import android.app.Activity;
import android.content.Context;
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

import java.util.List;

/**
 * 图片上传适配器
 */
public class UploadPicAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Also read by UpLoadPicManager to decide whether an add button belongs at the end of the
	 * list.
	 */
	public boolean deletable;//是否允许编辑模式显示删除按钮
	ImageLoaderUtil imageLoaderUtil;
	Handler handler;
	public List<UploadPicItem> items;

	@Override
	public int getCount() {
		return items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	RelativeLayout.LayoutParams itemParams ;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final UploadPicItem item = items.get(position);
		// Falls back to the parent's context. The Glide call below casts it to Activity, so the
		// context must be an Activity.
		if (context == null) {
			context = parent.getContext();
		}

		//每次都重新创建视图
		convertView = View.inflate(context, 2131427681, null);
		holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
		holder.imageView.setLayoutParams(itemParams);
		holder.statusText = (TextView) convertView.findViewById(R.id.title);
		holder.deleteLayout = (LinearLayout) convertView.findViewById(2131296744);
		holder.retryLayout = (LinearLayout) convertView.findViewById(2131296820);

		convertView.setTag(holder);

		if (item.isAddButton()) {
			holder.retryLayout.setVisibility(View.GONE);
			holder.retryLayout.setOnClickListener ( null );
			holder.statusText .setVisibility(View.GONE);
			holder.deleteLayout .setVisibility(View.GONE);
			Glide.with((Activity) context).load("http://api.sample.example/sample-app").crossFade()
					.placeholder(2131558593).into(holder.imageView);
		}else{
			if(deletable) {//如果是删除模式显示删除按钮
				holder.deleteLayout.setVisibility(View.VISIBLE);
			} else holder.deleteLayout.setVisibility(View.GONE);
			holder.statusText .setVisibility(View.VISIBLE);
			holder.imageView.setTag(item.getLocalPath());
			if (!item.isLocal()) {
				ImageLoader.getInstance().displayImage("http://" + item.getThumbnailUrl(), holder.imageView, imageLoaderUtil.getDisplayOptions(0,2131558563, true));

			} else {
				String path = item.getLocalPath();
				if(path == null || path.length()<1) {
					path= item.getSourcePath();
				}
				ImageLoader.getInstance().displayImage("file://" + path, holder.imageView, imageLoaderUtil.getDisplayOptions(0,2131558516, true));
			}
			holder.retryLayout.setOnClickListener ( null );
			// The retry overlay is visible for every status except 2. Only the failure branch,
			// status 3 or any unknown value, gives it a click handler.
			holder.retryLayout.setVisibility(View.VISIBLE);
			//未上传
			if(item.getUploadStatus()==0) {
				holder.statusText.setText("等待上传");
				//上传中
			}else if(item.getUploadStatus()==1) {
				holder.statusText.setText("上传中...");
				// A progress of 0 keeps the generic uploading text instead of showing "0%".
				if(item.getProgress()>0){
					holder.statusText.setText(item.getProgress()+"%");
				}else{
					holder.statusText.setText("上传中...");
				}
				//已上传
			}else if(item.getUploadStatus()==2) {
				holder.statusText .setText("上传成功");
				holder.retryLayout.setVisibility(View.GONE);
				//失败
			}else {
				holder.statusText .setText("上传失败");
				//retry
				holder.retryLayout.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resetting status and retry count puts the entry back in the queue with
						// five fresh attempts.
						item.setUploadStatus(0);
						item.setRetryCount(0);
						handler.sendEmptyMessage(-4);
					}
				} ); } }

		holder .deleteLayout.setOnClickListener ( new View.OnClickListener() {
			@Override public void onClick(View v) { try {
						// The position is captured when the cell is bound. Removal shifts later
						// entries down, and the -3 redraw rebinds every cell with fresh positions.
						items.remove(position);
						handler.sendEmptyMessage(-3);
				}catch (Exception e){
				e.printStackTrace();
		}}});
		return convertView;
	} public class ViewHolder {
		ImageView imageView;
		TextView statusText;
		LinearLayout deleteLayout;
		LinearLayout retryLayout;
	}
}
