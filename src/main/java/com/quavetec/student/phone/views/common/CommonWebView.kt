/*
 * Subclass of BaseWebView that only supplies the activity_webview layout and applies the status
 * bar styling from ActivityHelper.
 */
package com.quavetec.student.phone.views.common

import com.quavetec.student.phone.R
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.views.base.BaseWebView

class CommonWebView : BaseWebView() {

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }
}
