// Plain stand-in for DKVideoPlayer's video view (a video player cannot run here): it keeps the URL
// and whether it is playing, and shows its controller.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.dueeeke.videocontroller.StandardVideoController;

public class VideoView extends FrameLayout {
    private String url;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoController(StandardVideoController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Plays nothing and only marks the view as playing when a URL is set, where
        // DKVideoPlayer's VideoView starts playback.
        playing = url != null;
    }

    public void resume() {
        start();
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** True when the view used the back press itself (to leave full screen); it never goes full screen. */
    public boolean onBackPressed() {
        return false;
    }
}
