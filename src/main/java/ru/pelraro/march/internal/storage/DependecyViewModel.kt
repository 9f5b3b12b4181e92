package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel

/**
 * Holds the dependencies cached for one ViewModelStore, so they live as long as that store.
 */
internal class DependecyViewModel : ViewModel() {
    val dependencies = Dependencies()
}
