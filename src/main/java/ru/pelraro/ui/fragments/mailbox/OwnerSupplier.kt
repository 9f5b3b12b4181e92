/*
 * Calls the wrapped producer on every invocation and returns whatever owner it yields, with no
 * caching.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier(private val ownerProducer: ()-> ViewModelStoreOwner) : () ->  ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
