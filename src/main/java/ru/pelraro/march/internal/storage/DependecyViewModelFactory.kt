/*
 * Supplies a ViewModelProvider factory that ignores the requested class and always returns a new
 * DependecyViewModel cast to it.
 */
package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DependecyViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DependecyViewModel() as T
    }

}
