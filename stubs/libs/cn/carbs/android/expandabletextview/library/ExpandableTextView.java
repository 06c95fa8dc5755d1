// Working replacement for ExpandableTextView: shows the first lines of its text; a tap expands it
// to the whole text and the next tap shrinks it again, telling the listener (onExpand, onShrink).
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int SHRUNK_LINES = 3;
    private boolean expanded;
    private OnExpandListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRUNK_LINES);
        setOnClickListener(v -> toggle());
    }

    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : SHRUNK_LINES);
        if (listener == null) return;
        if (expanded) listener.onExpand(this);
        else listener.onShrink(this);
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
