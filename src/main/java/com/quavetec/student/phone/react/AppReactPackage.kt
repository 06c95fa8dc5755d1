package com.quavetec.student.phone.react

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own native modules for the React Native exam screen.
 */
class AppReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(GoBackModule(reactContext))

    /**
     * No native views are exported.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()

    /**
     * JS leaves the exam screen through goBackNative(status): the "gobackNative" broadcast that
     * ExamReactActivity listens to ("2" logs out, anything else goes back).
     */
    class GoBackModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
        // JS reaches this module by this name; renaming it breaks every goBackNative call from the
        // exam screen.
        override fun getName(): String = "NativeBridge"

        @ReactMethod
        fun goBackNative(status: String) {
            // The action and the "status" extra must match the receiver's filter and key. A local
            // broadcast stays inside the app.
            val intent = Intent("gobackNative")
            intent.putExtra("status", status)
            LocalBroadcastManager.getInstance(reactApplicationContext).sendBroadcast(intent)
        }
    }
}
