// Plain stand-in for the camera view's button listener (see JCameraView).
package com.projectapp.lib.camera.listener;

public interface ClickListener {
    void onClick();
}
