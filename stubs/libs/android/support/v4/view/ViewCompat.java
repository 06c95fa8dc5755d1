// Stand-in for the old support library's ViewCompat (not served), with the members that the served
// slidinguppanel 3.4.0 calls, handed to the framework.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View v, int direction) {
        return v.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View v) {
        v.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View v, float translationY) {
        v.setTranslationY(translationY);
    }
}
