/*
 * Full-screen viewer for one image whose address comes from the "picUrl" intent extra. initView
 * wires the two buttons, normalizes the address and loads it into a zoomable PhotoView. The cancel
 * button finishes the activity. The download button goes through saveImage, which asks for
 * confirmation and then, on a worker thread, takes the file Glide downloads or caches, copies it
 * into MyConstant.photoDir under a timestamped name and reports the outcome through MessageBox.
 * imageUrl is the one piece of state shared by loading and saving.
 */
package common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ShowSinglePicture extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.myImageView)
    PhotoView myImageView;
    @BindView(R.id.tvCancle)
    TextView tvCancle;
    @BindView(R.id.tvDownLoad)
    TextView tvDownLoad;
    private String imageUrl = "";

    private void saveImage() {
        // The download starts only when the dialog reports success; a negative result does
        // nothing.
        myProgressDialog.showMessageDialog("保存图片到本地", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean success, String tips) {
                if (success) {
                    // Glide's future get() blocks until the file is available, so the work runs on
                    // a new thread instead of the UI thread; for the same reason, results are
                    // shown through showOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File cacheFile = (File) Glide.with(mContext)
                                        .load(imageUrl)
                                        .downloadOnly(500, 500).get();
                                if (cacheFile.exists()) {
                                    // The millisecond timestamp gives each save its own file name,
                                    // so saving the same image twice does not overwrite the first
                                    // copy.
                                    File targetFile = new File(MyConstant.photoDir + "norlerex_" + System.currentTimeMillis() + ".jpg");
                                    MyUtil.logInfo("原路径：" + cacheFile.getPath());
                                    MyUtil.logInfo("新路径：" + targetFile.getPath());
                                    MyUtil.copyFile(mActivity, cacheFile, targetFile, false);
                                    // A copy that produced no file, like an exception, is reported as a failure.
                                    if (targetFile.exists()) {
                                        MessageBox.showOnUiThread(mActivity, "成功保存到：" + targetFile.getPath());
                                    } else {
                                        MessageBox.showOnUiThread(mActivity, "保存失败");
                                    }
                                } else {
                                    MessageBox.showOnUiThread(mActivity, "保存失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MessageBox.showOnUiThread(mActivity, "保存失败");
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvCancle.setOnClickListener(this);
        tvDownLoad.setOnClickListener(this);
        if (this.getIntent().hasExtra("picUrl")) {
            imageUrl = this.getIntent().getStringExtra("picUrl");
        }
        if (!imageUrl.contains("http")) {
            imageUrl = "http://" + imageUrl;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadUrlOrDefault(mContext, imageUrl, myImageView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancle:
                finish();
                break;
            case R.id.tvDownLoad:
                if (!TextUtils.isEmpty(imageUrl)) {
                    saveImage();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup, with no title and the fullscreen flag, is done before super.onCreate runs.
        MyUtil.requestNoTitle(this);
        getWindow().setFlags(1024, 1024);//隐藏顶部状态栏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setUmengTitle() {
        return null;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_showpicture;
    }


}
