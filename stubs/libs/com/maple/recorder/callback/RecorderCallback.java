// Plain stand-in for the maple recorder's permission callback (see recording.RecorderPermissions).
package com.maple.recorder.callback;

public interface RecorderCallback {
    void onSuccess();

    void onFailure(Exception throwable);
}
