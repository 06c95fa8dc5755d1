// Working replacement for AndRatingBar: the framework's RatingBar (stars, rating, indicator mode).
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Unlike the library, this ignores its own XML star attributes, such as star drawables and
 * spacing.
 */
public class AndRatingBar extends RatingBar {
    public AndRatingBar(Context context) {
        super(context);
    }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
