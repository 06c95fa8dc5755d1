/*
 * Base AndroidViewModel that builds a presenter through ViewModelUtils when it is constructed, and
 * disposes the presenter's collected RxJava subscriptions once the ViewModel is cleared.
 */
package com.quavetec.student.phone.views.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.quavetec.student.phone.util.ViewModelUtils

open class BaseViewModel<T : CompositeDisposableHolder>(application: Application) : AndroidViewModel(application) {
    val presenter: T? = ViewModelUtils.createPresenter(this, 0) as T?

    override fun onCleared() {
        super.onCleared()
        presenter?.disposeAll()
    }
}
