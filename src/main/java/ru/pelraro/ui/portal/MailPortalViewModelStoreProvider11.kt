/*
 * Function object that returns the activity's ViewModelStore each time it is invoked.
 */
package ru.pelraro.ui.portal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MailPortalViewModelStoreProvider11(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
