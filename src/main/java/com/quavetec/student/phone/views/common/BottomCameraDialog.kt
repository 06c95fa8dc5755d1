/*
 * Shows a dialog anchored to the bottom edge, as wide as the screen and as tall as its content,
 * with take-photo, album and cancel options. Each option calls the matching Callback method, if
 * one is set, and then dismisses the dialog.
 */
package com.quavetec.student.phone.views.common

import android.view.Gravity
import android.view.WindowManager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.views.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_bottom_camera.*

class BottomCameraDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): BottomCameraDialog {
            return BottomCameraDialog()
        }
    }


    // Null until setCallBack runs; while it is null, every option only dismisses the dialog.
    private var callBack: Callback? = null

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }


    interface Callback {
        fun toTakePhoto()
        fun toChooseFromAlbum()
        fun cancel()
    }


    override fun setupWindow() {
        getDialogWindow()?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_style)

        }
        getDialogWindow()?.apply {
            setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun bindClickListeners() {
        tvTakePhone.setOnClickListener {
            // The callback is invoked before dismiss, so it runs while the dialog is still
            // showing.
            callBack?.toTakePhoto()
            dismiss()
        }

        tvAlbum.setOnClickListener {
            callBack?.toChooseFromAlbum()
            dismiss()
        }

        tvCancel.setOnClickListener {
            callBack?.cancel()
            dismiss()
        }

    }

    override fun getLayoutId() = R.layout.dialog_bottom_camera

}
