// Plain stand-in for DKVideoPlayer's standard controller (a video player cannot run here): an empty
// control layer; addDefaultControlComponent(title, isLive) adds the default controls, here none.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {
    public StandardVideoController(Context context) {
        super(context);
    }

    public void addDefaultControlComponent(String title, boolean isLive) {
    }
}
