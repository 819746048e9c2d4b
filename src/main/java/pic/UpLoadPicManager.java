/*
 * Keeps a grid of picture entries and uploads the local ones one at a time. The picture list is
 * shown in a SwipeMenuRecyclerView, and every routine also has a parallel branch for a GridView
 * with UploadPicAdapter, taken when gridView is non-null. New pictures arrive through
 * onActivityResult, which the host Activity must call. They are inserted before the trailing add
 * button, and the queue starts if it is idle. uploadNextPic hands the first pending entry to
 * UpLoadPic.uploadFile, and the upload callbacks post messages to handler, whose -5 case calls
 * uploadNextPic again. The adapters' item lists, currentItem and the uploading flag are shared
 * across these paths.
 */
package pic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;
import common.ShowPicture;

import interfaceBase.PermissionsCheckListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.IHttpURLs;

/**多图上传管理器
 *
 * 在 Activity.onActivityResult 中调用 onActivityResult(requestCode, resultCode, data)
 */
@SuppressLint("NewApi")
public class UpLoadPicManager {
	/**
	 * At most this many entries stay in the list. When pictures fill every slot, the trailing add
	 * button is the entry trimmed away.
	 */
	public int maxCount = 9;//默认图片上限
    /**
     * Opens the picture chooser and performs each upload. Its IHttpURLs callbacks post to handler.
     */
    public UpLoadPic picker=null;//精灵
    private GridView gridView;//需要控制高度的
    private SwipeMenuRecyclerView recyclerView;//需要控制高度的
    public UploadPicAdapter gridAdapter;
    /**
     * Used both as the GridLayoutManager span and as the divisor for itemWidth and the row count
     * in updateGridHeight.
     */
    int  columnCount = 3;//每行显示图片数
    /**
     * Extra parameters sent with every upload, next to the file under the field name "file".
     */
    ArrayMap uploadParams;
    String uploadUrl = null;
	Context context;
	boolean editable = true;
    float screenWidth;
    /**
     * Side length of one cell in pixels, set in the constructor and reused by updateGridHeight.
     */
    float itemWidth;
    private PermissionsCheckListener permissionsListener;

	public UpLoadPicManager(){}

	/**构造函数
	 * @param editable 是否允许添加和删除
	 * @param uploadPics 已上传图片列表
	 * @param uploadUrl URl
	 * @param params 上传参数
	 * @param context 显示所在 Activity
	 * @param recyclerView 显示列表
	 */
	public UpLoadPicManager(boolean editable,List<UploadPicItem> uploadPics, String uploadUrl, ArrayMap params, Context context, final SwipeMenuRecyclerView recyclerView){
		super();
		this.context = context;
		this.recyclerView = recyclerView;
		this.uploadParams = params;
		this.editable = editable;
		progressDialog = new MyProgressDialog(this.context);
		// The success callback receives the server reply, the two-argument callback receives
		// progress, and the error callback only advances the queue.
		picker = new UpLoadPic(this.context, recyclerView, new IHttpURLs() {

			@Override
			public void despatch(Object result) {
				// An empty or null reply changes no entry. Otherwise every entry still at status 1
				// takes the url, thumbnailUrl and id from the reply and is marked done with status
				// 2.
				if(result!=null&& result.toString().length()>0){
					JSONObject single = JSON.parseObject(result.toString());
					String url = single.getString("url");
					String thumbnailUrl = single.getString("thumbnailUrl");
					String id = single.getString("id");
					for (int i = 0; i < swipeAdapter.items.size(); i++) {
						UploadPicItem item = swipeAdapter.items.get(i);
						if(item.getUploadStatus()==1){
							item.setRemoteId(id);
							item.setThumbnailUrl(thumbnailUrl);
							item.setUrl(url);
							item.setUploadDone(true);
							item.setUploadStatus(2);
						}
					}
				}

				// -5 is posted for success and failure alike, so the queue always moves on. A
				// failed entry keeps uploadDone false, and the next uploadNextPic call picks it
				// again with a higher retry count.
				handler.sendEmptyMessage(-5);
			}

			@Override
			public void despatch(Object tag, Object value) {
				MyUtil.logInfo("已上传"+value+"%");
				// value must be an Integer percentage; a failed cast is caught and only printed.
				// Redraws are posted only below 90, so from 90% on the cell next changes on the -5
				// redraw.
				try {int progress = (int)value;
					if(currentItem!=null) currentItem.setProgress(progress);
					if(progress < 90) {
						handler.sendEmptyMessage(-1);
					}
				}catch (Exception e){e.printStackTrace();}
			}

			@Override
			public void handleErrorInfo(String error) {
				// Same path as a finished upload. The entry stays at status 1 and undone until
				// uploadNextPic retries it or marks it failed.
				handler.sendEmptyMessage(-5);
			}
		});
		//获取屏幕宽度
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		//根据屏幕宽度计算单项缩略图尺寸   （屏幕宽度-相邻图之间间距）／平均显示图片个数
		itemWidth = (screenWidth-MyUtil.dpToPx(this.context,10*(columnCount+1)))/columnCount;

		swipeAdapter = new MySwipeMenuAdapter(this.context,handler,(int)itemWidth);
		// showTitle doubles as the editable flag. The add-button logic here, in handler case -3
		// and in refreshAddButton all check it.
		swipeAdapter.showTitle = editable;

		// The caller's list object itself becomes the adapter's list, so the caller sees every
		// insertion, removal and status change.
		if(uploadPics!=null) swipeAdapter.items = uploadPics;
		this.uploadUrl = uploadUrl;

		//如果没有达到图片上限则加添加按钮
		if (swipeAdapter.items.size() < maxCount && ( (swipeAdapter.items.size()<1)||
				!swipeAdapter.items.get(swipeAdapter.items.size()-1).isAddButton()) && swipeAdapter.showTitle){
			// Reached only when editable, under maxCount and not already ending in an add button.
			// For example, 3 preset pictures become 3 pictures plus a button.
			UploadPicItem item = new UploadPicItem();
			item.setAddButton(true);
			swipeAdapter.items.add(item);
		}
		// Sizes the view from the entry count now, since a plain grid inside the layout gets a
		// fixed height rather than growing by itself.
		updateGridHeight(swipeAdapter.items.size());

		recyclerView.setAdapter(swipeAdapter);
		recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));

		// Drag reordering is only enabled in edit mode, and itemMoveListener keeps the add button
		// pinned.
		if(editable) {
			// 拖拽菜单Item监听
			recyclerView.setLongPressDragEnabled(true);
			recyclerView.setOnItemMoveListener(itemMoveListener);// 监听拖拽，更新UI。
		}
		swipeAdapter.notifyDataSetChanged();

		swipeAdapter.setClickListener(new MySwipeMenuAdapter.SwipeMenuClick() {
			@Override
			public void onMenuClick(View v, int position) {
				//如果是图片填充项
				if (swipeAdapter.items.get(position).isAddButton()) {
					//未超过最大上传数时才打开相册
					if(position<=maxCount) {
						//检查拍照权限
						PackageManager pm = UpLoadPicManager.this.context.getPackageManager();
						// All three permissions must be granted for the package name given here.
						// If any is missing, the call goes to the registered permissionsListener,
						// or a toast is shown when none is set.
						if (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "top.norlerex")
								&& PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "top.norlerex")
								&& PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", "top.norlerex")) {
							//防止可能继续添加
							UpLoadPicManager.this.picker.maxPicNum = maxCount - swipeAdapter.items.size() + 1;
							UpLoadPicManager.this.picker.singlePick = false;
							UpLoadPicManager.this.picker.show();
						} else if(permissionsListener!=null){
							permissionsListener.onPermissionsChecked();
						} else
							MessageBox.showShort(UpLoadPicManager.this.context, "「" + MyUtil.getStringRes(UpLoadPicManager.this.context, 2131689625) + "」 无法获取相机或读取手机储存权限，拍照功能无法正常使用");
					}
				} else{ //预览图片
					// The preview gets a copy without the trailing add button. Because the button
					// is always last, the clicked position is also the picture's index in the
					// copy.
					List<UploadPicItem> items=new ArrayList<UploadPicItem>();
					items.addAll(swipeAdapter.items);
					UploadPicItem item = items.get(items.size()-1);
					if(item.isAddButton()) items.remove(item);
					Intent intent = new Intent(UpLoadPicManager.this.context, ShowPicture.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("list",(Serializable)items);
					intent.putExtras(bundle);
					intent.putExtra("index",position);
					UpLoadPicManager.this.context.startActivity(intent);
				} }});
		// Starts uploading any preset entries whose uploadDone is false.
		uploadNextPic(uploadUrl);
	}

    /**
     * The add button's slot is refused as source or target so it stays at the end. Adjacent
     * swaps shift the items in between by one: moving 0 to 2 turns [A,B,C] into [B,C,A].
     */
    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // 添加按钮不能拖拽换位置。
            if((fromPosition==swipeAdapter.items.size()-1|| toPosition ==swipeAdapter.items.size()-1) && swipeAdapter.items.get(swipeAdapter.items.size()-1).isAddButton()){ return false;
            }else{
                // 真实的Item数据交换。
                if (fromPosition < toPosition) {
                    // 分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) { Collections.swap(swipeAdapter.items, i, i + 1);
                    }} else { for (int i = fromPosition; i > toPosition; i--) { Collections.swap(swipeAdapter.items, i, i - 1);
                }} swipeAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        }
        @Override public void onItemDismiss(int position) {
        }};

    public MySwipeMenuAdapter swipeAdapter;
    /**
     * Message codes: -5 upload finished or failed, then redraw and continue the queue; -1 redraw
     * for progress; -2 show the "err" string from the message data; -3 an entry was removed, so
     * restore the add button and resize; -4 retry was requested.
     */
    public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
                case -5:   //一个上传任务完成时
                    if(gridView!=null){ gridAdapter.notifyDataSetChanged(); }else swipeAdapter.notifyDataSetChanged();
                    uploadNextPic(uploadUrl);
                    break;
                case -1://单项刷新
                    if(gridView!=null){ gridAdapter.notifyDataSetChanged(); }else swipeAdapter.notifyDataSetChanged();
                    break;
                case -2:
                    MessageBox.showLong(context, msg.getData().getString("err"));
                    break;
				case -3://图片控件自己发出的删除一个图片
                    {
                        if(gridView!=null){
                        if(gridAdapter.items.size()>0){
                            MyUtil.logInfo("删除一张图片：剩余"+ gridAdapter.items.size());
                            // After a delete the list has a free slot, so the add button comes
                            // back when editing is allowed. For example, 9 full pictures minus one
                            // gives 8 pictures plus the button.
                            if( (!gridAdapter.items.get ( gridAdapter.items.size()-1).isAddButton()) && gridAdapter.deletable){
                                UploadPicItem item = new UploadPicItem();
                                item.setAddButton(true);
                                gridAdapter.items.add(item);
                        }   } updateGridHeight(gridAdapter.items.size());
                            gridAdapter.notifyDataSetChanged();
                    }else{
                            if(swipeAdapter.items.size()>0){
                                MyUtil.logInfo("删除一张图片：剩余"+ swipeAdapter.items.size());
                                if( (!swipeAdapter.items.get ( swipeAdapter.items.size()-1).isAddButton()) && swipeAdapter.showTitle){
                                    UploadPicItem item = new UploadPicItem();
                                    item.setAddButton(true);
                                    swipeAdapter.items.add(item);
                            }   } updateGridHeight(swipeAdapter.items.size());
                            swipeAdapter.notifyDataSetChanged();
                        }}
                    break;
				case -4://重试上传
                    if(gridView!=null) gridAdapter.notifyDataSetChanged(); else swipeAdapter.notifyDataSetChanged();
                    // Only starts the queue when idle. If an upload is in flight, its -5 reaches
                    // the reset entry later, because the scan always takes the first pending
                    // entry.
                    if(!uploading){restartUpload = true;
                        uploadNextPic(uploadUrl);
                    }
					break;
            }
			super.handleMessage(msg);
		}
	};

    /**上传一张图片
     * @param passParam
     */
    private void uploadNextPic(String passParam) { restartUpload=false;
    if(gridView!=null){
        uploading=false; //检查所有相册列表
        for (int i = 0; i < gridAdapter.items.size(); i++) {
        currentItem = gridAdapter.items.get(i);
        if(currentItem.isUploadDone()|| currentItem.isAddButton()) continue;
        //遇到一个还没上传的
        uploading = true;
        currentItem.setRetryCount(currentItem.getRetryCount() + 1);
		// The count goes up before the check, so attempts 1 to 5 upload and the sixth call sets
		// status 3. A retry click resets the count to 0, which gives five fresh attempts.
		if(currentItem.getRetryCount()> 5){
			currentItem.setUploadStatus(3);
            gridAdapter.notifyDataSetChanged(); uploading = false;
			continue;
		}
        String path = currentItem.getLocalPath();
        File obj = new File(path); //检查文件是不是存在
        // Falls back to sourcePath when localPath is missing. If neither exists, only a log line
        // is written, and the upload is still attempted with the fallback file.
        if(!obj.exists()){
            obj = new File(currentItem.getSourcePath());
            if(!obj.exists()){
                MyUtil.logInfo("第"+(i+1)+"张找不到文件："+ path+"\nFilePat:"+currentItem.getSourcePath());
            }
        }
        MyUtil.logInfo("第"+currentItem.getRetryCount()+"次 第"+(i+1)+"张上传："+ path);
        // Status 1 marks this entry as the target the success callback fills in.
        try {currentFilePath = path; currentItem.setUploadStatus(1);
            if(restartUpload) return; //传入图片去上传
            UpLoadPicManager.this.picker.uploadFile(obj,passParam,uploadParams,"file");
            UpLoadPicManager.this.gridAdapter.notifyDataSetChanged();
            break; //进入上传就跳出循环等回调
        }catch (Exception e){uploading = false; MessageBox.showShort(context,"第"+(i+1)+"张图片无法上传");
            e.printStackTrace(); break;
    }} }else{ uploading = false; //检查所有相册列表
        // Same scan as the grid branch above, over swipeAdapter.items.
        for (int i = 0; i < swipeAdapter.items.size(); i++) {
        currentItem = swipeAdapter.items.get(i);
        if(currentItem.isUploadDone()|| currentItem.isAddButton()) continue;
        //遇到一个还没上传的
        uploading = true;
        currentItem.setRetryCount(currentItem.getRetryCount() + 1);
		if(currentItem.getRetryCount()> 5){
			currentItem.setUploadStatus(3);
            swipeAdapter.notifyDataSetChanged(); uploading = false;
			continue;
		}
        String path = currentItem.getLocalPath();
        File obj = new File(path); //检查文件是不是存在
        if(!obj.exists()){
            obj = new File(currentItem.getSourcePath());
            if(!obj.exists()){
                MyUtil.logInfo("第"+(i+1)+"张找不到文件："+ path+"\nFilePat:"+currentItem.getSourcePath());
            }}
        MyUtil.logInfo("第"+currentItem.getRetryCount()+"次 第"+(i+1)+"张上传："+ path);
        try {currentFilePath = path; currentItem.setUploadStatus(1);
            if(restartUpload) return; //传入图片去上传
            UpLoadPicManager.this.picker.uploadFile(obj,passParam,uploadParams,"file");
            UpLoadPicManager.this.swipeAdapter.notifyDataSetChanged();
            break; //进入上传就跳出循环等回调
        }catch (Exception e){uploading = false; MessageBox.showShort(context,"第"+(i+1)+"张图片无法上传");
            e.printStackTrace(); break;
    }} }
    }
    String currentFilePath=null;

    /**
     * True from the moment an upload is handed to the picker until the next scan finds nothing
     * pending. The add paths and retry check it so only one upload runs at a time.
     */
    boolean uploading = false;//判断是不是已经开始等待上传
    boolean restartUpload = false;
    /**
     * The entry last examined by uploadNextPic. The progress callback writes its percentage into
     * this entry.
     */
    UploadPicItem currentItem;

    /**
     * 将一个文件路径转换成控件索引显示
     * @param path
     */
	private void addPicItem(String path){
		MyUtil.logInfo("------------图片路径转实体:"+ path);
		// Null or empty paths add nothing.
		if(!TextUtils.isEmpty(path)) {
            UploadPicItem item = new UploadPicItem();
            item.setUploadStatus(0); //0未上传，1上传中，2已上传,3按上限重试后失败
            item.setUploadDone(false);
            item.setLocal(true);
            item.setSourcePath(path);
            item.setLocalPath(path);
            item.setOriginalPath(path);

            // The new entry goes just before the last entry, which is the add button while one is
            // shown, or at index 0 in a list of 0 or 1 entries. With 8 pictures plus the button,
            // adding one gives 10 entries, and trimming the last removes the button to leave 9
            // pictures.
            if(gridView!=null){if(gridAdapter.items.size()>1){gridAdapter.items.add((gridAdapter.items.size()-1),item);
                    }else gridAdapter.items.add(0,item);
                //如果项目超过上限截断
                if(gridAdapter.items.size()>maxCount) gridAdapter.items.remove(gridAdapter.items.size()-1);
                updateGridHeight(gridAdapter.items.size());
                gridAdapter.notifyDataSetChanged();
                if(!uploading){restartUpload = true;
                    uploadNextPic(uploadUrl);
                }
            }else{
                if(swipeAdapter.items.size()>1){ swipeAdapter.items.add((swipeAdapter.items.size()-1),item);
                }else
                    swipeAdapter.items.add(0,item);
                //如果项目超过上限截断
                if(swipeAdapter.items.size()>maxCount)
                    swipeAdapter.items.remove(swipeAdapter.items.size()-1);
                updateGridHeight(swipeAdapter.items.size());
                swipeAdapter.notifyDataSetChanged();
                // Only starts the queue when idle. A running upload reaches the new entry through
                // its -5.
                if(!uploading){restartUpload = true;
                    uploadNextPic(uploadUrl); } } }
	}

	/**
	 *根据图片数量刷新添加按钮
	 */
	public void refreshAddButton(){
		MyUtil.logInfo("是不是列表数大于最大上传图片数："+
				( (swipeAdapter.items.size() > maxCount || !swipeAdapter.showTitle) && swipeAdapter.items.size()>0 && swipeAdapter.items.get(swipeAdapter.items.size()-1).isAddButton()));
		if(gridView!=null){
			// The grid branch only removes a trailing add button, when over the cap or when not
			// deletable.
			if( (gridAdapter.items.size() > maxCount || !gridAdapter.deletable) && gridAdapter.items.size()>0 && gridAdapter.items.get(gridAdapter.items.size()-1).isAddButton()){
				gridAdapter.items.remove(gridAdapter.items.size()-1);
			}
			gridAdapter.notifyDataSetChanged();
		}else{
			//如果没有达到图片上限则加添加按钮
			if( (swipeAdapter.items.size() < maxCount || swipeAdapter.showTitle) && (swipeAdapter.items.size()<1 || !swipeAdapter.items.get(swipeAdapter.items.size()-1).isAddButton())){
				UploadPicItem item = new UploadPicItem();
				item.setAddButton(true);
				swipeAdapter.items.add(item);

			}
			if( (swipeAdapter.items.size() > maxCount|| !swipeAdapter.showTitle) && swipeAdapter.items.size()>0 && swipeAdapter.items.get(swipeAdapter.items.size()-1).isAddButton()){
				swipeAdapter.items.remove(swipeAdapter.items.size()-1);
			}
			swipeAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 根据实际项目 重新设置图片显示区域高度
	 * @param items
	 */
	public void updateGridHeight(int items) {
		// rows = ceil(items/columnCount), and each row gets one cell plus a 10-unit gap. With 4
		// entries in 3 columns that is 2 rows, so about 2*(30+320) px with the width example
		// above. A count below 1 leaves the height unchanged.
		if(gridView!=null) {
			if (items >= 1) {
				int rows = (int) Math.ceil((double) items / columnCount);
				int Height = (int) (rows * (MyUtil.dpToPx(context, 10.0F) + itemWidth));
				gridView.getLayoutParams().height = Height;
			}
		}else{
			if (items >= 1) {
				int rows = (int) Math.ceil((double) items / columnCount);
				int Height = (int) (rows * (MyUtil.dpToPx(context, 10.0F) + itemWidth));
				recyclerView.getLayoutParams().height = Height;
			}
		}
	}

	/**Activity.onActivityResult 中调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//自定义多图传递
		if (resultCode == 3004) {
			// 3004 marks a multi-pick result carrying a "list" extra. Any other result is a single
			// file that the picker itself resolves from the request.
			addPicsFromIntent(data);
		}else{
			// A null file, for example a cancelled pick, adds nothing.
			File rs = (File) picker.fetchResultFile(requestCode, resultCode, data);
			if(rs==null) {
				MyUtil.logInfo("------------图片为空---------------");
				return;
			}else
				addPicItem(rs.getPath());
		}
	}

	MyProgressDialog progressDialog;

    /**从多选列表添加图片
     * @param data
     */
    public void addPicsFromIntent(Intent data) {
            // A null Intent is ignored. Each ImageItem becomes a pending local entry inserted
            // before the current last entry, so the add button stays at the end.
            if(data!=null){
                List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("list");
                MyUtil.logInfo("**添加:"+list.size()+"已有："+(gridView!=null? gridAdapter.items.size():swipeAdapter.items.size()));
                for (int i = 0; i < list.size(); i++) {
                    ImageItem rs=list.get(i);
                    UploadPicItem item = new UploadPicItem();
                    item.setUploadStatus(0); //0未上传，1上传中，2已上传
                    item.setUploadDone(false);
                    item.setLocal(true);
                    item.setSourcePath(rs.getOriginalPath());
                    item.setLocalPath(rs.getOriginalPath());
                    // originalPath receives the thumbnail path, while both upload paths receive
                    // the full picture path.
                    item.setOriginalPath(rs.getThumbPath());
                    if(gridView==null){ if(swipeAdapter.items.size()>1){ swipeAdapter.items.add( (swipeAdapter.items.size()-1),item);
                        }else swipeAdapter.items.add(0,item);
                    }else
                        if(gridAdapter.items.size()>1) gridAdapter.items.add( (swipeAdapter.items.size()-1),item);
                        else gridAdapter.items.add(0,item);
                }
                //如果添加后超过上限截断
                if(gridView==null){
                    // Only one trailing entry is trimmed after the whole batch. For example, 5
                    // pictures plus the button plus 4 new entries makes 10, and dropping the
                    // button leaves 9 pictures.
                    if(swipeAdapter.items.size()>maxCount)
                        swipeAdapter.items.remove(swipeAdapter.items.size()-1);
                    updateGridHeight(swipeAdapter.items.size());
                    swipeAdapter.notifyDataSetChanged();
                    if(!uploading){ restartUpload = true;
                        uploadNextPic(uploadUrl);
                    }
                }else{
                    if(gridAdapter.items.size()>maxCount)
                        gridAdapter.items.remove(gridAdapter.items.size()-1);
                    updateGridHeight(gridAdapter.items.size());
                    gridAdapter.notifyDataSetChanged();
                    if(!uploading){restartUpload = true;
                        uploadNextPic(uploadUrl);
                    }
                }
            }}

    /**
     * @param permissionsListener 权限检测回调
     */
    public void setPermissionsCheckListener(PermissionsCheckListener permissionsListener) {
        // Called instead of opening the picker when a needed permission is missing.
        this.permissionsListener = permissionsListener;
    }
}
