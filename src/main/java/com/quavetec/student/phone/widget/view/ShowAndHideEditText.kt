/*
 * Edit text with an eye icon as its right compound drawable; tapping the icon switches the field
 * between hidden password input and plain text. Setup takes the icon from the layout or a drawable
 * resource, scales and installs it, and registers the view as its own focus and text listener.
 * onTouchEvent hit-tests the icon on ACTION_DOWN and switches input type, transformation method
 * and icon together, with passwordVisible deciding the direction.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

class ShowAndHideEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle), View.OnFocusChangeListener,
    TextWatcher {
    private var eyeIcon: Drawable? = null
    private var hasFocus = false
    private var passwordVisible = false
    private fun initView(context: Context) {
        // Index 2 of compoundDrawables is the right drawable, and one set in the layout takes
        // priority over the resource.
        eyeIcon = compoundDrawables[2]
        if (eyeIcon == null) {
            eyeIcon = ContextCompat.getDrawable(context, 2131231151)
        }
        setEyeIconVisible(true)
        isSelected = false
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    private fun setEyeIconVisible(visible: Boolean) {
        val right = if (visible) eyeIcon else null
        if (right != null) {
            // The icon is drawn 12% larger than its intrinsic size: 48x48 becomes 53x53 after
            // truncation.
            right.setBounds(
                1,
                1,
                (right.intrinsicWidth * 1.12f).toInt(),
                (right.intrinsicHeight * 1.12f).toInt()
            )
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
        } else {
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3])
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (compoundDrawables[2] != null) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                val rect = compoundDrawables[2].bounds
                val height = rect.height()
                val distance = (this.height - height) / 2
                // The hit box is the strip between the text area's right edge and the right
                // padding. Vertically it covers the icon's height, centred in the view.
                val isInnerWidth = x > width - totalPaddingRight && x < width - paddingRight
                val isInnerHeight = y > distance && y < distance + height
                if (isInnerWidth && isInnerHeight) {
                    if (passwordVisible) {
                        eyeIcon = ContextCompat.getDrawable(context, 2131231152)
                        inputType = InputType.TYPE_CLASS_TEXT
                        transformationMethod = HideReturnsTransformationMethod.getInstance()
                        setSelection(length())
                    } else {
                        eyeIcon = ContextCompat.getDrawable(context, 2131231151)
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        setSelection(length())
                    }
                    setEyeIconVisible(true)
                    // The flag flips after the switch, so a true value means the next tap shows
                    // plain text.
                    passwordVisible = !passwordVisible
                    // Returning false on ACTION_DOWN keeps the tap from reaching the base class,
                    // and this view gets no further events of that gesture.
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setCheck(flag: Boolean) {
        // Only the flag changes. The input type and icon stay as they are until the next icon tap,
        // which acts on this value.
        passwordVisible = flag
    }

    init {
        initView(context)
    }
}
