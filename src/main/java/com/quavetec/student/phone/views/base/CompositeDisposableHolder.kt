/*
 * Holds a presenter's RxJava subscriptions so they can all be cancelled together, creating the
 * container only when the first one is added.
 */
package com.quavetec.student.phone.views.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 对CompositeDisposable简单封装
 */
abstract class CompositeDisposableHolder {
    private var disposables: CompositeDisposable? = null

    fun addDisposable(disposable: Disposable?) {
        // Null disposables are ignored, so callers can pass a subscription result straight in.
        if (disposable != null) {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables!!.add(disposable)
        }
    }

    fun disposeAll() {
        // Once disposed, the container also disposes anything added later straight away; before
        // any add it is null and this does nothing.
        disposables?.dispose()
    }
}
