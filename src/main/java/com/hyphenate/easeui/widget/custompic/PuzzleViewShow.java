/*
 * Builds a group avatar from member pictures. getGroupAvatar fetches up to nine member ids on a
 * new thread, adds the owner when there is room, and starts a Glide load for each member's avatar
 * URL. Each loaded bitmap is appended to the shared mBmps list on the UI thread, and the whole
 * list is handed to the PuzzleView again, so the view redraws as each picture arrives. The context
 * must be an Activity, since callbacks are posted through runOnUiThread.
 */
package com.hyphenate.easeui.widget.custompic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuzzleViewShow {

    Context context;
    /**
     * Set by getGroupAvatar before any load starts and read by every load callback.
     */
    PuzzleView PuzzleView;

    /**
     * Bitmaps are added in the order their loads finish, not in member order. The list is not
     * cleared between calls on this instance, so each call adds to what is already here.
     */
    ArrayList<Bitmap> mBmps = new ArrayList<>();
    public PuzzleViewShow(Context context) {
        this.context = context;
    }

    //通过url地址获取bitmap
    private void getBitMap(final String url) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBmps.add(resource);
                                        PuzzleView.setImageBitmaps(mBmps);
                                    }
                                });
                            }
                        });
            }
        });
    }

    public  void getGroupAvatar(PuzzleView PuzzleView, final String ownerId, final String groupId, final String groupName) {
        this.PuzzleView = PuzzleView;
        EaseUserUtils.SystemOut(groupName + " 群聊头像---------------" + groupId );
        final List<String> memberList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int maxImgNum = 9; //最大图片数目
                    // Asks for up to maxImgNum member ids with an empty cursor; a
                    // HyphenateException is only printed, and then no avatar loads.
                    EMCursorResult<String> result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, "", maxImgNum);

                    if (result != null) {
                        memberList.addAll(result.getData());
                        // The owner only fills a spare slot, keeping the total at nine or fewer to
                        // match PuzzleLayout.max().
                        if (memberList.size() < maxImgNum) {
                            memberList.add(ownerId);
                        }
                        for (int j = 0; j < memberList.size(); j++) {
                            EaseUser userInfo = EaseUserUtils.getUserInfo(memberList.get(j));
                            getBitMap(userInfo.getAvatar());
                        }
                    }
                }catch (HyphenateException e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //通过url地址获取bitmap
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }
        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            File cacheFile = null;
            try {
                // get() blocks until the download ends, so it belongs in doInBackground;
                // Integer.MIN_VALUE is Glide's original-size value, and any exception leaves
                // cacheFile null.
                cacheFile = (File) Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
            }
            return cacheFile;
        }
        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                String absolutePath = result.getPath();
                EaseUserUtils.SystemOut("path:" + absolutePath);
                // A file that fails to decode gives null and is dropped, so the list only grows by
                // decoded bitmaps.
                final Bitmap bmp = BitmapFactory.decodeFile(absolutePath);
                if (bmp != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBmps.add(bmp);
                            PuzzleView.setImageBitmaps(mBmps);
                        }
                    });
                }
            }
        }
    }

}
