// Plain stand-in for the maple recorder's permission check: answers from Android's state of RECORD_AUDIO.
package com.maple.recorder.recording;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;
import com.maple.recorder.callback.RecorderCallback;

public class RecorderPermissions {
    public static void request(Activity activity, RecorderCallback callback) {
        if (activity != null && activity.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess();
        } else {
            callback.onFailure(new SecurityException(Manifest.permission.RECORD_AUDIO + " not granted"));
        }
    }
}
