/*
 * Receives a JsonInfo result and does nothing with it, for results that need no reaction.
 */
package com.quavetec.student.phone.views.news

import androidx.lifecycle.Observer
import com.quavetec.student.phone.entity.base.JsonInfo

internal object EmptyResultObserver : Observer<JsonInfo<*>> {

    override fun onChanged(result: JsonInfo<*>?) {


    }
}
