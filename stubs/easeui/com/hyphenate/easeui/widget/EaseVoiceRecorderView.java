// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;

/** Records a voice message while the speak button is held, shown over the message list. */
public class EaseVoiceRecorderView extends RelativeLayout {
    public interface IPermissionListener {
        void getAudioPermission();
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private IPermissionListener permissionListener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText("松开手指，发送语音");
        hint.setTextColor(Color.WHITE);
        int padding = EaseCommonUtils.dp(context, 24);
        hint.setPadding(padding, padding, padding, padding);
        addView(hint);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void setPermissionListener(IPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Moves are ignored, so sliding the finger off the button cannot cancel; in EaseUI an up above
     * the button discards the recording and a too-short one brings a hint.
     */
    public boolean onPressToSpeakBtnTouch(MotionEvent event, EaseVoiceRecorderCallback callback) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (permissionListener != null) {
                permissionListener.getAudioPermission();
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            file = new File(PathUtil.getInstance().getVoicePath(), System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return false;
            }
            startTime = SystemClock.elapsedRealtime();
            setVisibility(VISIBLE);
        } else if (recorder != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            setVisibility(GONE);
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                seconds = 0;
            }
            recorder.release();
            recorder = null;
            if (event.getAction() == MotionEvent.ACTION_UP && seconds > 0) {
                callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
            } else {
                file.delete();
            }
        }
        return true;
    }
}
