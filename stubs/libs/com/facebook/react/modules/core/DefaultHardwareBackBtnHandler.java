// Plain stand-in for React Native's default back handler (the host activity implements it).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
