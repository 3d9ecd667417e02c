// Stand-in for the chat SDK's voice-note recorder bar (written from the app's layouts).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavik.sdk.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note with MediaRecorder into the cache folder while shown: a cancel button,
 * the elapsed time and a send button that hands the finished file to the listener.
 */
public class PeldavikAudioRecorderView extends LinearLayout {
    private final Chronometer chronometer;
    private final ImageView cancelView;
    private MediaRecorder recorder;
    private File recordFile;
    private RecordListener recordListener;

    public interface RecordListener {
        void onRecordFinished(File audioFile);

        void onRecordCanceled();

        void onRecordFailed(Exception e);
    }

    public PeldavikAudioRecorderView(Context context) {
        this(context, null);
    }

    public PeldavikAudioRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        cancelView = new ImageView(context);
        cancelView.setImageResource(R.drawable.peldavik_ic_cancel);
        cancelView.setContentDescription(context.getString(R.string.peldavik_cancel));
        cancelView.setOnClickListener(v -> cancelRecord());
        addView(cancelView, new LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(R.string.peldavik_recording);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        chronometer = new Chronometer(context);
        addView(chronometer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView sendView = new ImageView(context);
        sendView.setImageResource(R.drawable.peldavik_ic_send);
        sendView.setContentDescription(context.getString(R.string.peldavik_send));
        sendView.setOnClickListener(v -> stopRecord());
        addView(sendView, new LayoutParams(size, size));
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setCancelIcon(int drawableRes) {
        if (drawableRes != 0) {
            cancelView.setImageResource(drawableRes);
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        recordFile = new File(getContext().getCacheDir(), "AUD-" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            setVisibility(GONE);
            if (recordListener != null) {
                recordListener.onRecordFailed(e);
            }
            return;
        }
        setVisibility(VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        if (recordListener != null) {
            if (ok && recordFile.exists()) {
                recordListener.onRecordFinished(recordFile);
            } else {
                recordListener.onRecordCanceled();
            }
        }
    }

    public void cancelRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            release();
            recordFile.delete();
        }
        if (recordListener != null) {
            recordListener.onRecordCanceled();
        }
    }

    private void release() {
        recorder.release();
        recorder = null;
        chronometer.stop();
        setVisibility(GONE);
    }
}
