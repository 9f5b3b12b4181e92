/*
 * Adapts a CommonViewModelFactory and a captured SavedStateHandle into a
 * ViewModelProvider.Factory.
 */
package ru.pelraro.authorizationsdk.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal object DaggerViewModelHelper {

    fun <T: ViewModel> create(
        savedStateHandle: SavedStateHandle,
        factory: CommonViewModelFactory<T>
    ): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {

            /**
             * modelClass is not checked: each call creates the factory's ViewModel with the same
             * handle and casts it, so request only the type the factory builds.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = factory.create(savedStateHandle)
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }
    }
}
