/*
 * Builds a ViewModel of one type from a SavedStateHandle; DaggerViewModelHelper adapts it into a
 * ViewModelProvider.Factory.
 */
package ru.pelraro.authorizationsdk.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface CommonViewModelFactory<T: ViewModel> {

    fun create(savedStateHandle: SavedStateHandle): T
}
