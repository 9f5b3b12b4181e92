/*
 * Chooses creation extras for a view model: a supplied producer wins, otherwise the owner's
 * default extras, otherwise empty extras.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasSupplierAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is read only if the producer is null; an owner that is not a
        // default-factory holder gives Empty.
        return extrasProducer?.let { it() } ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        } else {
            CreationExtras.Empty
        }
    }

}
