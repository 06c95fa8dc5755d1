package com.quavetec.student.phone.views.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quavetec.student.phone.util.ViewModelUtils

/**
 * A fragment with its own ViewModel, of the class named by its first type argument.
 */
abstract class BaseMvvmFragment<VM : BaseViewModel<*>> : BaseFragment() {
    lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so it is not shared with the activity or other fragments.
        viewModel = ViewModelProvider(this).get(ViewModelUtils.typeArgument(this, 0) as Class<VM>)
        // onCreate runs before onCreateView, so the observers exist before the view code sends any
        // request.
        observeViewModel()
    }

    /**
     * Registers the observers of the ViewModel's results; runs before any request.
     */
    open fun observeViewModel() {}
}
