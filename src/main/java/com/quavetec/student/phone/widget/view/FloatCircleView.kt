/*
 * Custom view that draws a filled circle centred in its measured area, with optional text centred
 * inside it. Colours and text come from the CustomCircle styled attributes at construction, with
 * fallback colours when they are absent. onMeasure sets the centre and radius that onDraw reads,
 * and setCircleText replaces the text and asks for a redraw.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.quavetec.student.phone.R
import kotlin.math.ceil

class FloatCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private lateinit var context: Context
    private lateinit var paint: Paint
    private var circleText: String? = null
    private var fillColor: String? = null
    private var strokeColor: String? = null
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private fun getTextSize(text: String): Float { //根据显示的字数动态调整圆圈的 字体大小
        // The font size shrinks with text length so the text spans about the diameter: radius 50
        // with "12" gives 50 px, and with "1234" it gives 25 px.
        return 2 * radius / text.length
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        paint = Paint()
        paint.isAntiAlias = true
        this.context = context
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.CustomCircle, defStyleAttr, 0)
        // Indices 0, 1 and 2 of CustomCircle are read as fill colour, text and stroke colour.
        // Empty or missing colours fall back to fixed hex values, so Color.parseColor in onDraw
        // always gets a value.
        fillColor = attributes.getString(0)
        if (TextUtils.isEmpty(fillColor)) {
            fillColor = "#6abdff"
        }
        strokeColor = attributes.getString(2)
        if (TextUtils.isEmpty(strokeColor)) {
            strokeColor = "#ffffff"
        }
        circleText = attributes.getString(1)
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.parseColor(fillColor) //圆圈填充颜色
        canvas.drawCircle(centerX, centerY, (radius - dpToPx(context, 1f)), paint)
        paint.style = Paint.Style.STROKE //改成描边模式
        paint.color = Color.parseColor(strokeColor)
        paint.strokeWidth = 2f
        // The shared paint is left in FILL style with the stroke colour, so the text is drawn in
        // that colour and the next onDraw fills the disc again.
        paint.style = Paint.Style.FILL
        // Without a text from the attribute or setCircleText only the circle is drawn.
        if (circleText == null) return super.onDraw(canvas)
        val textSize = getTextSize(circleText!!)
        paint.textSize = textSize
        // Horizontal centring uses the width of the trimmed text while the untrimmed text is
        // drawn. The baseline sits half a text size below the centre, raised by 1 dp.
        val textWidth = sumCharWidths(paint, circleText!!.trim { it <= ' ' })
        canvas.drawText(
            circleText!!,
            centerX - textWidth / 2,
            centerY + textSize / 2 - dpToPx(context, 1f),
            paint
        )
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The centre is in the view's own coordinates, as onDraw uses them.
        centerX = (measuredWidth / 2).toFloat()
        centerY = (measuredHeight / 2).toFloat()
        // The radius is taken from the width alone.
        radius = (measuredWidth / 2).toFloat()
    }

    fun setCircleText(circleText: String) {
        this.circleText = circleText
        invalidate()
    }

    companion object TextHelper {
        //测量文本的长度
        private fun sumCharWidths(paint: Paint, str: String?): Int {
            var sum = 0
            if (str != null && str.isNotEmpty()) {
                val len = str.length
                val widths = FloatArray(len)
                paint.getTextWidths(str, widths)
                for (j in 0 until len) {
                    // Each character width is rounded up before summing: widths 10.2 and 9.7 give
                    // 21.
                    sum += ceil(widths[j].toDouble()).toInt()
                }
            }
            return sum
        }

        fun dpToPx(context: Context, dp: Float): Int {
            val r = context.resources
            // Adding .5 before truncation rounds to the nearest pixel: 1 dp at density 2.75 gives
            // 3.
            return (dp * r.displayMetrics.density + .5f).toInt()
        }
    }

    init {
        initFromAttributes(context, attrs, defStyleAttr)
    }
}
