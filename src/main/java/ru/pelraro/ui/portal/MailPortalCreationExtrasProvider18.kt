/*
 * Yields CreationExtras for view model creation: the producer's result when a producer is set,
 * otherwise the activity's default extras.
 */
package ru.pelraro.ui.portal

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MailPortalCreationExtrasProvider18(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
