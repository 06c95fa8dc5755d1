// Working replacement for MagicIndicator's LinePagerIndicator: a rounded line under the selected
// title that slides with the pager. Mode 1 spans the title's content, any other mode the whole title;
// xOffset insets both ends.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private int mode;
    private float xOffset;
    private float roundRadius;
    private final float lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<View> titles = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public float getXOffset() { return xOffset; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }
    public float getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    /**
     * Only the first color is used; the library's indicator blends the colors of the current and
     * next page while the pager scrolls.
     */
    public void setColors(int... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPageScrolled(List<View> titleViews, int position, float positionOffset) {
        titles = titleViews;
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    private float[] span(View title) {
        // Mode 1 measures the title's first child, and mode 2 (the library's fixed line width)
        // spans the whole title here.
        View content = mode == 1 && title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0
                ? ((ViewGroup) title).getChildAt(0) : title;
        float left = title.getLeft() + (content == title ? 0 : content.getLeft());
        return new float[]{left + xOffset, left + content.getWidth() - xOffset};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titles.size()) return;
        float[] from = span(titles.get(position));
        float[] to = position + 1 < titles.size() ? span(titles.get(position + 1)) : from;
        line.set(from[0] + (to[0] - from[0]) * offset, getHeight() - lineHeight,
                from[1] + (to[1] - from[1]) * offset, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
