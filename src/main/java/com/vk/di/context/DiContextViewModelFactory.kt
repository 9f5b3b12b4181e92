/*
 * Supplies a DiContextViewModel whatever class is requested.
 */
package com.vk.di.context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DiContextViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DiContextViewModel() as T
    }

    companion object {
        /**
         * One shared stateless instance serves every ViewModelProvider call.
         */
        val instance: DiContextViewModelFactory = DiContextViewModelFactory()
    }

}
