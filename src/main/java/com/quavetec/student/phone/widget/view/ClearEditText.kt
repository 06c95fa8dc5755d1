/*
 * Extends an EditText with a clear icon in the right compound-drawable slot that appears only
 * while the field has focus and contains text, and that empties the field when tapped. Focus
 * changes and text changes both call setClearIconVisible. onTouchEvent hit-tests taps against the
 * icon's area. Separately, every text change reports to an optional callback whether the text has
 * reached six characters.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.quavetec.student.phone.R

class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle), View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private var clearDrawable: Drawable? = null
    /**
     * Mirrors the last onFocusChange value; onTextChanged shows or hides the icon only while this
     * is true.
     */
    private var focused = false

    private var listener : ((justSix : Boolean)-> Unit)? = null

    init {
        initClearIcon(context)
    }

    fun setListen(listen: (Boolean) -> Unit) {
        listener = listen
    }

    private fun initClearIcon(context: Context) {
        //获取EditText的 DrawableRight，假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2]
            ?: ContextCompat.getDrawable(context, R.drawable.ic_default_failed)

        clearDrawable!!.setBounds(10, 10, clearDrawable!!.intrinsicWidth, clearDrawable!!.intrinsicHeight)
        //默认设置隐藏图标
        setClearIconVisible(false)
        //设置焦点改变的监听
        setSelected(false)
        // The field registers itself as its own focus listener, so a later outside call to
        // setOnFocusChangeListener would replace it and stop the icon from toggling.
        setOnFocusChangeListener(this)
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this)
        invalidate()
    }

    override fun afterTextChanged(s: Editable) {
        // "12345" reports false and "123456" reports true; clearing through the icon also reports
        // false.
        if (s.length >= 6){
            listener?.invoke(true)
        }else{
            listener?.invoke(false)
        }

    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (focused) {
            setClearIconVisible(s.length > 0)

        }

    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        focused = hasFocus
        if (focused) {
            val text = getText()!!
            val hasText = text.length > 0
            setClearIconVisible(hasText)
        } else {
            setClearIconVisible(false)
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawablesWithIntrinsicBounds为EditText绘制上去
     */
    private fun setClearIconVisible(visible: Boolean) {
        var right: Drawable? = null
        if (visible) right = clearDrawable

        // Only the right slot changes, and the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesWithIntrinsicBounds(
            getCompoundDrawables()[0],
            getCompoundDrawables()[1],
            right,
            getCompoundDrawables()[3]
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The right slot holds a drawable only while the icon is shown, so a hidden icon
            // cannot be tapped.
            if (getCompoundDrawables()[2] != null) {
                val eventX = event.x.toInt()
                val eventY = event.y.toInt()
                val bounds = getCompoundDrawables()[2]?.getBounds()
                val imageHeight = bounds!!.height()
                // The tap band is centred vertically; for example, a view 120px high with a 48px
                // icon gives distance 36, so taps between y = 36 and y = 84 count.
                val distance = (getHeight() - imageHeight) / 2
                val heightTop = distance
                val heightBottom = distance + imageHeight
                if (eventX > getWidth() - getTotalPaddingRight() && eventX < getWidth() - getPaddingRight() && eventY > heightTop && eventY < heightBottom) {
                    // Returning before super handles the event keeps this tap from being treated
                    // as an ordinary touch in the text.
                    setText("")
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
