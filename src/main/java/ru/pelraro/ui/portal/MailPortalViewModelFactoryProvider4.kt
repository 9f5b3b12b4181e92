/*
 * Function object that returns the activity's default ViewModelProvider.Factory each time it is
 * invoked.
 */
package ru.pelraro.ui.portal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MailPortalViewModelFactoryProvider4(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
