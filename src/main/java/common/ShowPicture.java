/*
 * Full-screen viewer that pages through a list of picture items passed in the launching intent and
 * can save the picture on screen to the device. onCreate reads the list, start index, type and
 * optional select position, then wires up the pager, counter and buttons. The page listener keeps
 * currentIndex, the counter and the caption in step with the visible page. Saves from the download
 * button or a long press go through the permission dispatcher, which calls savePicture once
 * storage access is held; saveToLocal then asks for confirmation and downloads and copies the file
 * on a worker thread.
 */
package common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import pic.UploadPicItem;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowPicture extends Activity
{

    HackyViewPager viewPager;
    /**
     * A type of 1 makes local items load from their local path instead of their source path; a
     * position above -1 turns on the select button and is returned to the caller; currentIndex is
     * the page on screen and is the one the download button saves.
     */
    int type = 0, position = -1, currentIndex = 0;
    TextView pageCounter;
    TextView selectButton;
    TextView descriptionView;
    LayoutInflater inflater;
    MyProgressDialog progressDialog;
    /**
     * Filled once in onCreate from the intent; the adapter, the counter and the page listener all
     * index into it.
     */
    List<UploadPicItem> picItems = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        public void onPageScrollStateChanged(int state)
        {

        }

        public void onPageScrolled(int page, float offset, int offsetPixels)
        {

        }

        public void onPageSelected(int page)
        {
            currentIndex = page;
            // The counter is one-based, so page 0 of 3 items reads "1/3".
            pageCounter.setText((page + 1) + "/" + picItems.size());
            // An empty display name hides the caption instead of showing a blank line.
            if (picItems.get(page).getDisplayName().length() < 1)
            {
                descriptionView.setVisibility(View.GONE);
            }
            else
            {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(picItems.get(page).getDisplayName());
            }
        }

    };
    Activity activity;
    Context context;
    ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    private void saveToLocal(final UploadPicItem item)
    {
        // Nothing is downloaded until the user confirms; only a true flag starts the download.
        progressDialog.showMessageDialog("保存图片到本地", true, new MyProgressDialog.DialogListener()
        {
            @Override
            public void onResult(boolean flag, String value)
            {
                if (flag)
                {
                    // Glide's get() blocks until the file has been fetched, so the download and
                    // copy run on a new thread rather than the main thread.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                String httpPath = item.getUrl();
                                // A scheme is added only to addresses that contain no "http" text;
                                // one already containing "https" is left as it is.
                                if (!httpPath.contains("http"))
                                {
                                    httpPath = "http://" + httpPath;
                                }
                                File file = Glide.with(activity)
                                        .load(httpPath)
                                        .downloadOnly(500, 500).get();
                                if (file != null && file.exists())
                                {
                                    // The current time in milliseconds keeps the saved file names
                                    // distinct from one save to the next.
                                    File newFile = new File(MyConstant.photoDir + "norlerex_" + System.currentTimeMillis() + ".jpg");
                                    MyUtil.logInfo("原路径：" + file.getPath());
                                    MyUtil.logInfo("新路径：" + newFile.getPath());
                                    MyUtil.copyFile(activity, file, newFile, false);
                                    // Success is judged by checking that the destination file
                                    // exists after the copy.
                                    if (newFile.exists())
                                    {
                                        MessageBox.showShort(activity, "成功保存到：" + newFile.getPath());
                                    }
                                    else
                                    {
                                        MessageBox.showOnUiThread(activity, "保存失败");
                                    }
                                }
                                else
                                {
                                    MessageBox.showShort(activity, "保存失败");
                                }
                            }
                            catch (Exception e)
                            {
                                // On any exception the stack trace is printed and the failure is
                                // shown.
                                e.printStackTrace();
                                MessageBox.showOnUiThread(activity, "保存失败");
                            }
                        }
                    }).start();

                }
            }
        });

    }


    /**
     * Shown when storage permission is refused; the first button opens this app's system settings
     * page, and both buttons close all dialogs.
     */
    void showStorageSettingsDialog()
    {
        progressDialog.showTwoButtonDialog("「" + MyUtil.getStringRes(this, R.string.app_name) +
                "」保存图片功能需要手机储存空间权限", true, new MyProgressDialog.DialogListener()
        {
            @Override
            public void onResult(boolean flag, String value)
            {
                if (flag)
                {
                    progressDialog.dismissAll();
                    MyUtil.openAppSettings(ShowPicture.this);
                }
                else
                {
                    progressDialog.dismissAll();
                }
            }
        }, "去设置", "取消");
    }

    /**
     * The dialog cannot be dismissed, so the user must choose: allowing calls proceed, which asks
     * the system for the permissions again, and refusing calls cancel, which leads to the settings
     * dialog.
     */
    void showRationale(final PermissionRequest request)
    {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int button)
                    {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int button)
                    {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("「" + MyUtil.getStringRes(this, R.string.app_name) +
                        "」保存图片功能需要手机储存空间权限，否则无法正常使用")
                .show();
    }
    /**
     * Called by the permission dispatcher only after storage permission is held.
     */
    public void savePicture(UploadPicItem item)
    {
        saveToLocal(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The title and full-screen window flags are set before setContentView, because window
        // features must be requested before content is added.
        MyUtil.requestNoTitle(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any ShowPicture already open is finished before this one is registered, so only one
        // viewer stays in the app's activity list.
        ExitApplication.getInstance().finishActivitiesNamed(ShowPicture.class
                .getSimpleName());
        ExitApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_picture);
        activity = this;
        context = this;
        progressDialog = new MyProgressDialog(this);
        inflater = LayoutInflater.from(context);
        // Any exception while reading extras or setting up views, such as an "index" past the end
        // of the list, is printed and leaves the screen partly set up.
        try
        {
            List<UploadPicItem> list = (List<UploadPicItem>) getIntent().getSerializableExtra("list");
            if (list != null)
            {
                picItems.addAll(list);
                type = getIntent().getIntExtra("type", 0);
                pageCounter = (TextView) findViewById(R.id.page_counter);
                descriptionView = (TextView) findViewById(R.id.picture_description);
                selectButton = (TextView) findViewById(R.id.select_button);
                currentIndex = getIntent().getIntExtra("index", 0);
                // The caption for the start page is set here because the page listener is attached
                // only after setCurrentItem, so it never reports the first page.
                if (picItems.get(currentIndex).getDisplayName().length() < 1)
                {
                    descriptionView.setVisibility(View.GONE);
                }
                else
                {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(picItems.get(currentIndex).getDisplayName());
                }
                viewPager = (HackyViewPager) findViewById(com.hyphenate.easeui.R.id.vPager);
                pageCounter.setText((currentIndex + 1) + "/" + picItems.size());
                // With a single picture the counter could only read "1/1", so it is hidden.
                if (picItems.size() > 1)
                {
                    pageCounter.setVisibility(View.VISIBLE);
                }
                else
                {
                    pageCounter.setVisibility(View.GONE);
                }

                viewPager.setAdapter(new SamplePagerAdapter());
                if (savedInstanceState != null)
                {
                    // Restores the pager's lock flag saved under "isLocked"; without saved state
                    // the pager keeps its default.
                    boolean isLocked = savedInstanceState.getBoolean(
                            "isLocked", false);
                    viewPager.setLocked(isLocked);
                }

                viewPager.setCurrentItem(currentIndex);
                viewPager.setOnPageChangeListener(pageChangeListener);
                findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

                findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Checks that the index is not past the end of the list before looking the
                        // item up.
                        if (currentIndex < picItems.size())
                        {
                            UploadPicItem item = picItems.get(currentIndex);
                            // The picture is saved only after the dispatcher has confirmed or
                            // obtained storage permission.
                            ShowPicturePermissionsDispatcher.savePictureWithPermission(ShowPicture.this,item);
                        }
                    }
                });

                position = getIntent().getIntExtra("position", -1);
                if (position > -1)
                {
                    selectButton.setVisibility(View.VISIBLE);
                    selectButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            // The caller's "requestCode" extra, with a default of 0, is passed as
                            // the result code together with the chosen position.
                            setResult(getIntent().getIntExtra("requestCode", 0), intent);
                            finish();
                        }
                    });
                }
                else
                {
                    selectButton.setVisibility(View.GONE);
                }
            }
            else
            {
                // A missing "list" extra leaves the pager without an adapter, and only this notice
                // is shown.
                MessageBox.showLong(this, "无图片可显示");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    class SamplePagerAdapter extends PagerAdapter
    {
        /**
         * Builds one page: both PhotoViews close the viewer on tap, and the image view is filled
         * either from a file or from the network, depending on isLocal.
         */
        public View createPageView(ViewGroup view, final int position)
        {
            View imageLayout = inflater.inflate(R.layout.show_picture_item, null);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnPhotoTapListener(new PhotoTapListener());
            PhotoView bitmapImageView = (PhotoView) imageLayout.findViewById(R.id.bitmap_image);
            bitmapImageView.setOnPhotoTapListener(new PhotoTapListener());
            RelativeLayout loadingLayout = (RelativeLayout) imageLayout.findViewById(R.id.loading_item);
            UploadPicItem item = picItems.get(position);
            if (item.isLocal())
            {
                String source = item.getSourcePath();
                // For type 1 the local path replaces the source path; every other type keeps the
                // source path.
                if (type == 1)
                {
                    source = item.getLocalPath();
                }
                MyUtil.logInfo("本地"+source+"position  "+position);
                GlideUtil.loadFile(context,source,imageView);
                // Local loads hide the spinner at once instead of waiting for a callback.
                loadingLayout.setVisibility(View.GONE);
            }
            else
            {
                String uri = item.getUrl();
                if (!uri.contains("http"))
                {
                    uri = "http://" + uri;
                }
                MyUtil.logInfo("网络"+uri);
                // The spinner is shown when loading starts and hidden on either success or
                // failure, so a failed load leaves an empty page rather than an endless spinner.
                GlideUtil.loadUrlIntoTarget(context, uri, new GlideDrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim)
                    {
                        super.onResourceReady(drawable, anim);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception cause, Drawable errorDrawable)
                    {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable)
                    {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                });

            }
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ShowPicturePermissionsDispatcher.savePictureWithPermission(ShowPicture.this,item);
                    // Returning false leaves the long press unconsumed, so other handlers still
                    // receive it.
                    return false;
                }
            });
            view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The object is the page view itself, as returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return picItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {
            return createPageView(view, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // An identity check is enough because instantiateItem returns the inflated layout as
            // the page key.
            return view == object;
        }
    }

    // tapping the picture closes the viewer
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener
    {
        @Override
        public void onPhotoTap(View view, float x, float y)
        {
            final float xPercentage = x * 100f;
            final float yPercentage = y * 100f;
            // Frees the image loader's memory cache, then finishes every open ShowPicture, this
            // one included.
            imageLoader.clearMemoryCache();
            ExitApplication.getInstance().finishActivitiesNamed(ShowPicture.class
                    .getSimpleName());
        }
    }


    public void onResume()
    {
        super.onResume();
        // Paired with onPause to report this screen's sessions to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy()
    {
        System.out.println("销毁-----------------");
        // Releases the bitmaps held by the image loader's memory cache when the viewer goes away.
        imageLoader.clearMemoryCache();
        super.onDestroy();
    }



    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which saves the pending picture if permission was
        // granted or shows the settings dialog if it was refused.
        ShowPicturePermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

}
