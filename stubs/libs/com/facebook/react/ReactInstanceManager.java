// Plain stand-in for React Native's instance manager: no JS bundle runs here, so a back press goes
// straight to the host's default back handling.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import java.util.List;

public class ReactInstanceManager {
    private DefaultHardwareBackBtnHandler backHandler;

    public static Builder builder() {
        return new Builder();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * This stub always goes straight to the default handler, while React Native first sends the
     * press to JS whenever a React context is running.
     */
    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backHandler = handler;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        backHandler = null;
    }

    public void destroy() {
    }

    public static class Builder {
        public Builder setApplication(Application application) { return this; }
        public Builder setCurrentActivity(Activity activity) { return this; }
        public Builder setBundleAssetName(String assetName) { return this; }
        public Builder setJSMainModulePath(String path) { return this; }
        public Builder addPackages(List<ReactPackage> packages) { return this; }
        public Builder setUseDeveloperSupport(boolean use) { return this; }
        public Builder setInitialLifecycleState(LifecycleState state) { return this; }

        public ReactInstanceManager build() {
            return new ReactInstanceManager();
        }
    }
}
