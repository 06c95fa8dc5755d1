// Plain stand-in for the camera view's result listener (see JCameraView).
package com.projectapp.lib.camera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String path, Bitmap firstFrame);
}
