/*
 * Shows six sample images in square ImageViews, each as wide as half the screen width less a
 * margin. initView sizes every view first. It then asks GlideUtil to load the same URL string into
 * each view with a fallback resource, alternating between two resources.
 */
package top.norlerex.identification;

import android.os.Bundle;
import android.widget.ImageView;

import base.BaseActivity;

import butterknife.BindView;

import common.GlideUtil;
import common.MyUtil;

public class BuyerIdentiPicActivity extends BaseActivity {

    @BindView(2131296657)
    ImageView ivp1;
    @BindView(2131296658)
    ImageView ivp2;
    @BindView(2131296659)
    ImageView ivp3;
    @BindView(2131296660)
    ImageView ivp4;
    @BindView(2131296661)
    ImageView ivp5;
    @BindView(2131296662)
    ImageView ivp6;

    @Override
    protected int setLayout() {
        return 2131427520;
    }

    @Override
    protected String setUmengTitle() {
        return "照片示意图";
    }

    @Override
    public void initTop() {
        setTitle("照片示意图");
    }

    /**
     * Edits the view's existing layout params in place, setting width and height to the same pixel
     * size.
     */
    private void setSquareSize(int size, ImageView image) {
        image.getLayoutParams().height = size;
        image.getLayoutParams().width = size;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Integer division: on a 1080 px wide screen where dpToPx(40) gives 120, each side is
        // (1080 - 120) / 2 = 480 px.
        int length = (MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 40.0F)) / 2;
        setSquareSize(length, ivp1);
        setSquareSize(length, ivp2);
        setSquareSize(length, ivp3);
        setSquareSize(length, ivp4);
        setSquareSize(length, ivp5);
        setSquareSize(length, ivp6);

        String protoolPicUrl = "http";
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp1, 2131558582);
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp2, 2131558587);
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp3, 2131558582);
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp4, 2131558587);
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp5, 2131558582);
        GlideUtil.loadUrlOrDefault(this, protoolPicUrl, ivp6, 2131558587);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // chatView comes from BaseActivity and may be null; when present, its countdown restarts
        // whenever this screen resumes.
        if (chatView != null) {
            chatView.restartCountdown();
        }
    }
}
