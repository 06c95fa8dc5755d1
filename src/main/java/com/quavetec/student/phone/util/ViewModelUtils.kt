package com.quavetec.student.phone.util

import java.lang.reflect.ParameterizedType

/**
 * Reads the classes named by a class's generic superclass, e.g. the request class of
 * `LoginViewModel : BaseViewModel<AccountRequest>` or the ViewModel of `MainActivity : BaseMvvmActivity<AccountViewModel>`.
 */
object ViewModelUtils {
    /**
     * Only the direct superclass is read. A subclass that adds no type arguments of its own gives
     * null. So does a type argument that is itself generic.
     */
    fun typeArgument(obj: Any, index: Int): Class<*>? =
        (obj.javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) as? Class<*>

    /** A new instance of the index-th type argument (a class with a no-argument constructor). */
    fun createPresenter(obj: Any, index: Int): Any? = typeArgument(obj, index)?.newInstance()
}
