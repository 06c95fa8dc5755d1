// Plain stand-in for the maple recorder's permission callback (see c.RecorderPermissions).
package com.maple.recorder.a;

public interface RecorderCallback {
    void onSuccess();

    void onFailure(Exception throwable);
}
