/*
 * Posts an UPDATE_UNREAD EventMessage on the default EventBus whenever an observed JsonInfo
 * carries code 0.
 */
package com.quavetec.student.phone.views.news

import androidx.lifecycle.Observer
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import org.greenrobot.eventbus.EventBus

internal object SuccessEventObserver : Observer<JsonInfo<*>> {

    override fun onChanged(t: JsonInfo<*>) {

        // Any other code posts nothing.
        if (t.code == 0) {
            EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_UNREAD, null))
        }
    }
}
