// Plain stand-in for the camera library's capture view (a camera cannot be had here): a "record"
// button writes a placeholder video file into the save folder and reports it with a blank first
// frame; the left button reports its click. Features, quality and mode are kept, not used.
package com.projectapp.lib.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import com.projectapp.lib.camera.listener.ClickListener;
import com.projectapp.lib.camera.listener.JCameraListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    private String saveVideoPath;
    private JCameraListener listener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button record = new Button(context);
        record.setText("record");
        record.setOnClickListener(v -> record());
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Button left = new Button(context);
        left.setText("back");
        left.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /**
     * Features, media quality and record mode are ignored by this stub, whereas the library
     * applies them to what the camera captures.
     */
    public void setFeatures(int features) {
    }

    public void setMediaQuality(int bitRate) {
    }

    public void setRecordMode(int mode) {
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    /**
     * Resuming and pausing do nothing here; the library's view opens and closes the camera at
     * these points.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The saved file holds 1024 zero bytes rather than a playable video, and the first frame
     * passed on is a blank 1x1 bitmap, unlike the library, which records from the camera.
     */
    private void record() {
        File dir = saveVideoPath != null ? new File(saveVideoPath) : getContext().getCacheDir();
        dir.mkdirs();
        File video = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) listener.recordSuccess(video.getAbsolutePath(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
