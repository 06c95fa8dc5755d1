// Plain stand-in for Umeng push (an outside service): enabling and registration answer through
// their callbacks at once, registration with a token made for this device; no message arrives
// by itself, but the handlers the app sets stay reachable so that a test can deliver one.
package com.umeng.message;

import android.content.Context;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private UmengNotificationClickHandler clickHandler;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void register(IUmengRegisterCallback callback) {
        // Answers before register returns, unlike Umeng, which calls back asynchronously.
        callback.onSuccess(deviceToken);
    }

    public void setNotificationOnForeground(boolean show) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationPlayLights(int lights) {
    }

    public void setPushCheck(boolean check) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
