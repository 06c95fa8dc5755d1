// Plain stand-in for React Native's native view manager.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
