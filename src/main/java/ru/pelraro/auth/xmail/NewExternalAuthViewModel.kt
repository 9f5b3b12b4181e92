/*
 * Hilt ViewModel that forwards start requests to the injected interactor and exposes that
 * interactor's own navigationEvents flow, so screens emitted there reach the UI observing this
 * ViewModel.
 */
package ru.pelraro.auth.xmail

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NewExternalAuthViewModel @Inject constructor(
    private val interactor: NewExternalAuthInteractor
) : ViewModel() {

    val navigationEvents = interactor.navigationEvents

    fun startExternalAuth(context: Context, login: String?, fallback: () -> Unit) {
        interactor.startExternalAuth(context, login, fallback)
    }
}
