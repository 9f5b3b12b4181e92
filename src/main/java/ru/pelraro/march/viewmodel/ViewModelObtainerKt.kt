/*
 * Extension functions let fragments and activities obtain and bind view models, using themselves
 * as both store owner and lifecycle owner, with no custom factory. Each call builds a new
 * obtainer. For a given class, the store keeps returning the same view model instance, so each
 * call binds that instance again.
 */
@file:JvmName("ViewModelObtainerKt")

package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment.viewModelObtainer(): ViewModelObtainer {
    return ViewModelObtainer(this, this)
}

fun FragmentActivity.viewModelObtainer(): ViewModelObtainer {
    return ViewModelObtainer(this, this)
}

fun <V, VM : ViewModel<V>> Fragment.viewModel(clazz: Class<VM>, view: V): VM {
    return viewModelObtainer().obtain(clazz, view)
}

fun <V, VM : ViewModel<V>> FragmentActivity.viewModel(clazz: Class<VM>, view: V): VM {
    return viewModelObtainer().obtain(clazz, view)
}

fun <V, T, VM : ViewModelWithData<V, T>> Fragment.viewModelWithData(clazz: Class<VM>,
                               view: V,
                               data: T): VM {
    return viewModelObtainer().obtainWithData(clazz, view, data)
}

fun <V, T, VM : ViewModelWithData<V, T>> FragmentActivity.viewModelWithData(clazz: Class<VM>,
                                       view: V,
                                       data: T): VM {
    return viewModelObtainer().obtainWithData(clazz, view, data)
}
