/*
 * Base for the app's dialogs. onCreate applies a translucent, no-title style. onCreateView
 * inflates the subclass layout and dismisses on a click of its root. onViewCreated caches the
 * dialog window, enables cancel on outside touch and calls bindClickListeners. onStart calls
 * setupWindow on every start. getDialogWindow returns null until onViewCreated has run.
 */
package com.quavetec.student.phone.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.quavetec.student.phone.R

//DialogFragment基类
abstract class BaseDialogFragment : DialogFragment() {
    private var window: Window? = null
    protected  fun getDialogWindow(): Window? {
        return window
    }

    override fun onCreate(savedInstanceState: Bundle?) {
//为此样式设置主题（对话框的样式）。这必须在弹出器通过调用Dialog.show()创建对话框之前调用。
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Translucent_noTitle)
    }

    override fun onCreateView(  inflater: LayoutInflater, container: ViewGroup?,    savedInstanceState: Bundle?): View? {
//创建fragment视图
        val view = inflater.inflate(getLayoutId(), container, false)
        // Only clicks that reach the root view dismiss the dialog. Children with their own
        // listeners keep their clicks.
        view.setOnClickListener { dismiss() }
        return view
    }

    /**
     * setupWindow runs on each start, after the dialog window exists, so subclasses can size and
     * place it there.
     */
    override fun onStart() {
        super.onStart()
// 设置window
        setupWindow()  }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        window = dialog?.window
        dialog?.setCanceledOnTouchOutside(true)
        bindClickListeners()
        super.onViewCreated(view, savedInstanceState)
    }
    protected abstract fun getLayoutId(): Int
    protected abstract fun setupWindow()
    protected abstract  fun bindClickListeners()
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
