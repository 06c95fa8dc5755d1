// Plain stand-in for React Native's host lifecycle state.
package com.facebook.react.common;

public enum LifecycleState {
    RESUMED
}
