/*
 * Returns the view model store of the lazily resolved owner, initializing the lazy on the first
 * call.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreSupplier(   private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
