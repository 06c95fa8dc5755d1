/*
 * Turns taps on an image view into record start and stop calls. The view's selected state is the
 * only record of which one is running.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The record button: each tap toggles between recording (selected) and stopped, and tells the
 * listener.
 */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var listener: RecordStateChangedListener? = null

    init {
        setOnClickListener {
            // The state flips before the listener is called, so the listener sees the new state.
            // With no listener set, a tap still toggles the selection.
            isSelected = !isSelected
            if (isSelected) listener?.onRecordStart() else listener?.onRecordStop()
        }
    }

    fun setOnRecordStateChangedListener(listener: RecordStateChangedListener) {
        this.listener = listener
    }

    interface RecordStateChangedListener {
        fun onRecordStart()
        fun onRecordStop()
    }
}
