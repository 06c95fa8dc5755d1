package com.quavetec.student.phone.views.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quavetec.student.phone.util.ViewModelUtils

/**
 * An activity with a ViewModel of the class named by its first type argument, created before
 * initView; dataObserver runs after initView.
 */
abstract class BaseMvvmActivity<VM : BaseViewModel<*>> : BaseActivity() {
    lateinit var mViewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Made before super.onCreate so the ViewModel exists when initView runs. The first type
        // argument must be the concrete ViewModel class.
        mViewModel = ViewModelProvider(this).get(ViewModelUtils.typeArgument(this, 0) as Class<VM>)
        super.onCreate(savedInstanceState)
        // Observers are registered after initView, once the views exist.
        dataObserver()
    }

    /**
     * Registers the observers of the ViewModel's results.
     */
    open fun dataObserver() {}
}
