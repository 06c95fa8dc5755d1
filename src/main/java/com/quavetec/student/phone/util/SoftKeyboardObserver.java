/*
 * Detects the soft keyboard showing or hiding by comparing the root view height with the visible
 * display frame on every global layout pass of an attached view. It remembers the last known state
 * and calls the listener only when that state flips, so repeated layouts report nothing new. The
 * listener is read at check time, so it can be set before or after attaching.
 */
package com.quavetec.student.phone.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyboardObserver {

    private OnVisibilityChangedListener listener;

    boolean keyboardVisible = false;

    private void checkKeyboard(View view) {

        Rect rect = new Rect();

        view.getWindowVisibleDisplayFrame(rect);

        // A gap over 200 pixels counts as keyboard shown: a root 2000 pixels tall with a visible
        // frame 1400 pixels tall gives 600, so the keyboard is treated as visible.
        int heightDifference = (view.getRootView().getHeight() - (rect.bottom - rect.top));

        if (heightDifference > 200) {
            if (!keyboardVisible) {
                keyboardVisible = true;
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false;
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        }
    }

    public void attachToActivity(Activity activity) {

        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        attachToView(content);
    }

    public SoftKeyboardObserver attachToView(View view) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboard(view));

        return this;
    }

    public SoftKeyboardObserver setListener(OnVisibilityChangedListener listener) {
        this.listener = listener;

        return this;
    }

    public interface OnVisibilityChangedListener {

        void onVisibilityChanged(boolean visible);
    }
}
