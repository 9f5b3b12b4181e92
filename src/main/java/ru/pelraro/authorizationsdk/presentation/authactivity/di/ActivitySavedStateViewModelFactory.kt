/*
 * Adapts a CommonViewModelFactory to the saved-state factory API, so each view model it builds
 * receives the SavedStateHandle tied to the given owner and default arguments.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity.di

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory

internal class ActivitySavedStateViewModelFactory<V : ViewModel>(
    private val viewModelFactory: CommonViewModelFactory<V>,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The key and modelClass are ignored, and the cast is unchecked because of erasure; if the
        // wrapped factory builds another class, the ClassCastException appears where the caller
        // uses the result.
        @Suppress("UNCHECKED_CAST")
        return viewModelFactory.create(handle) as T
    }
}
