/*
 * Turns a generate-password tap into a background call to the interactor and publishes the result
 * on one of two event flows. The password goes to passwordFlow and a failure reason to errorFlow,
 * each paired with an analytics event and a debug log line.
 */
package ru.pelraro.ui.auth.universal.registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.auth.universal.registration.interfaces.LeelooRegistrationInteractor
import ru.pelraro.ui.auth.universal.registration.network.GeneratePasswordRequest
import ru.pelraro.util.log.Log

@HiltViewModel
class LeelooRegistrationViewModel @Inject constructor(
    private val interactor: LeelooRegistrationInteractor,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics,
) : ViewModel() {

    /**
     * Each successful generation sets this to the password string; failures never touch it, so
     * observers see only real passwords.
     */
    val passwordFlow = MutableEventFlow<String>()
    val errorFlow = MutableEventFlow<GeneratePasswordRequest.GeneratePasswordErrors>()

    fun onGeneratePasswordClicked(locale: String) {
        viewModelScope.launch(dispatcher) {
            // The interactor moves the blocking network call onto the IO dispatcher itself, so
            // this coroutine only waits for the result.
            val generateResult = interactor.generateStrongPassword(locale)
            // Plain Fail results never reach here, because MailApiImpl rewraps them as
            // GeneratePassFail(UNKNOWN); the else branch drops any other result silently.
            when (generateResult) {
                is GeneratePasswordRequest.GeneratePassSuccess -> {
                    generateResult.let {
                        passwordFlow.value = it.password
                        analytics.onGeneratePasswordSuccess()
                    }
                    log.d("Password successfully generated")
                }
                is GeneratePasswordRequest.GeneratePassFail -> {
                    generateResult.let {
                        errorFlow.value = it.reason
                        analytics.onGeneratePasswordFail()
                    }
                    log.d("Password generation failed. Reason: ${generateResult.reason.name}")
                }
                else -> {}
            }
        }
    }

    companion object {
        private val log = Log.getLog("LeelooRegistrationViewModel")
    }

}
