/*
 * Supplies a click listener that ignores every click, used where a dialog button needs one.
 */
package com.quavetec.student.phone.util

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 空实现，不做任何操作
    }
}
