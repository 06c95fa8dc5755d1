/*
 * Shows a caller-supplied view as a titleless dialog whose settings come from Builder.
 * Builder.build passes them to the companion's buildDialog, which copies them into private fields
 * of a new instance. onCreateDialog creates the Dialog once and caches it in layoutDialog, and
 * onResume sizes and places its window each time the fragment resumes. Builder has no setter for
 * cancelable, so dialogs built through it are not cancelable and swallow the back key.
 */
package com.quavetec.student.phone.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.util.ScreenUtils

class CommonLayoutDialog : DialogFragment() {
    private var themeResId = 0
    private var gravity = 0
    private var width = 0
    private var contentView: View? = null
    private var cancelable = false
    private var layoutDialog: Dialog? = null

    /**
     * False until onCreateDialog has run; after that it reflects the cached Dialog.
     */
    fun isShowing(): Boolean {
        return if (layoutDialog == null) {
            false
        } else layoutDialog!!.isShowing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // Applied to the host activity's window, not to the dialog's window.
            activity!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reuses the cached Dialog on later calls, so its cancel settings and content view are
        // applied only once.
        if (layoutDialog == null) {
            layoutDialog = Dialog(requireActivity(), themeResId)
            layoutDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            layoutDialog!!.setCancelable(cancelable)
            layoutDialog!!.setCanceledOnTouchOutside(cancelable)
            if (contentView != null) {
                layoutDialog!!.setContentView(contentView!!)
            }
        }
        // The key listener is set on every call for non-cancelable dialogs, not just the first.
        if (!cancelable) {
            layoutDialog!!.setOnKeyListener(BackKeyListener)
        }
        return layoutDialog!!
    }

    override fun onResume() {
        super.onResume()
        val window = dialog!!.window
        // A width of 0 means unset and falls back to two thirds of the screen width, e.g. 720 px
        // on a 1080 px screen; the height always wraps content.
        if (width == 0) {
            window!!.setLayout(ScreenUtils.getScreenWidth() * 2 / 3,
                    WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window!!.setLayout(width,
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window.setGravity(gravity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class Builder {
        /**
         * Defaults: the AlertDialog_FullScreen style, centered, width 0 (two thirds of the screen
         * at resume), no view, not cancelable.
         */
        private var themeResId = R.style.AlertDialog_FullScreen
        private var gravity = Gravity.CENTER
        private var width = 0
        private var contentView: View? = null
        private var cancelable = false
        fun build(): CommonLayoutDialog {
            return buildDialog(this)
        }

        fun isCancelable(): Boolean {
            return cancelable
        }

        fun getContentView(): View? {
            return contentView
        }

        fun getGravity(): Int {
            return gravity
        }

        fun getThemeResId(): Int {
            return themeResId
        }

        fun getWidth(): Int {
            return width
        }

        fun setView(contentView: View?): Builder {
            this.contentView = contentView
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        /**
         * Width in pixels, passed straight to setLayout; 0 keeps the two-thirds default.
         */
        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
    }

    companion object Factory {
        /**
         * Private to the class, so callers go through Builder.build.
         */
        private fun buildDialog(builder: Builder): CommonLayoutDialog {
            val dialog = CommonLayoutDialog()
            dialog.contentView = builder.getContentView()
            dialog.gravity = builder.getGravity()
            dialog.themeResId = builder.getThemeResId()
            dialog.cancelable = builder.isCancelable()
            dialog.width = builder.getWidth()
            return dialog
        }
    }

    // Consumes the back key so a non-cancelable dialog stays open.
    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
            // Both the down and up events of the back key are consumed; other keys return false
            // and get default handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else false
        }

    }

}
