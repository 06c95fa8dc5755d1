// Plain stand-in for HMS Scan Kit's camera preview (a camera cannot be had here): an empty view
// that finds no code by itself; its result callback stays reachable so that a test can deliver codes.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;

    private RemoteView(Activity activity) {
        super(activity);
    }

    public OnResultCallback getOnResultCallback() {
        return callback;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    /**
     * setFormat and setContinuouslyScan ignore their arguments here, where Scan Kit's builder uses
     * them to choose code types and repeat scanning.
     */
    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
