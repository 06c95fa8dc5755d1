// Plain stand-in for a React Native native module.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
