/*
 * Runs the ESIA sign-in flow. A CredentialsExchanger obtains ESIA credentials, then exchanges them
 * and starts the social auth step with the logins of valid accounts on the device. Both steps run
 * in viewModelScope on Dispatchers.IO, and the second is launched from the first's success
 * callback. progressFlow is the only shared state: it is raised on success and lowered before the
 * auth step starts, and the attached View mirrors it.
 */
package ru.pelraro.ui.auth.universal.esia

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.EsiaAuthListener
import ru.pelraro.credentialsexchanger.core.EsiaAuthResult
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper
import ru.pelraro.data.entities.MailboxProfileUtils
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Log

@HiltViewModel
class EsiaAuthViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper,
    esiaConfig: Configuration.EsiaConfig
) : ViewModel<EsiaAuthViewModel.View>() {

    /**
     * The ESIA bind type and the config's webview flag are set once here and used by every
     * exchanger call below.
     */
    val credentialsExchanger: CredentialsExchanger = CredentialsExchanger.Builder()
        .setEsiaHelper(esiaAuthCustomTabsHelper)
        .setWebviewFlow(esiaConfig.isWebviewFlow)
        .setBindType(CredentialsExchanger.SocialBindType.ESIA)
        .build()

    /**
     * Only onSuccess sets this to true, and only proceedSocialAuthFlow sets it back to false.
     */
    val progressFlow = MutableStateFlow(false)

    override fun onAttached(consumer: FlowConsumer<EsiaAuthViewModel.View>) {
        // Maps true to showProgress and false to hideProgress on the attached view.
        consumer.observeFlow(progressFlow) { inProgress ->
            if (inProgress) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    companion object {

        private val log = Log.getLog("EsiaAuthViewModel")
    }

    interface View {
        fun showProgress();
        fun hideProgress();
    }


    /**
     * Entry point for the button click. The exchanger call runs off the main thread, and its
     * outcome arrives only through the listener below.
     */
    fun onEsiaAuthClicked(fromScreen: FromScreen) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                credentialsExchanger.authorizeViaEsia(
                    fromScreen,
                    object : EsiaAuthListener {
                        override fun onSuccess(data: EsiaAuthResult.Success) {
                            log.d("Esia get credentials data success")
                            // Progress turns on only once credentials are in hand, so it covers
                            // the exchange and login collection that follow.
                            progressFlow.value = true
                            proceedSocialAuthFlow(fromScreen, data)
                        }

                        // Only logs the error, leaving progressFlow unchanged and calling no View
                        // method.
                        override fun onError(error: String) {
                            log.d("Error while esia auth: $error")
                        }
                    }
                )
            }
        }
    }

    /**
     * Launched as a new coroutine in viewModelScope, so it does not depend on the thread that
     * invoked the listener.
     */
    private fun proceedSocialAuthFlow(
        fromScreen: FromScreen,
        data: EsiaAuthResult.Success
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Credentials are submitted before any logins are collected, so binding happens
                // only after the ESIA ticket and code are sent.
                // For ESIA the exchange sends the state and the code in place of the silent token and uuid.
                credentialsExchanger.exchangeVkCredentials(
                    silentToken = data.state,
                    uuid = data.code
                )
                // Logins of all valid accounts already present on the device
                val logins: MutableList<String> = ArrayList()
                for (profile in dataManager.accounts) {
                    if (MailboxProfileUtils.isValid(profile, accountManager)) {
                        logins.add(profile.login)
                    }
                }
                // Progress is lowered before startVkAuth rather than after it, so the indicator is
                // already hidden when that step begins.
                progressFlow.value = false
                // fromSignup is true for every screen except LOGIN; for example, FromScreen.LOGIN
                // gives false. The logins are passed as a new ArrayList copy.
                credentialsExchanger.startVkAuth(
                    fromSignup = fromScreen != FromScreen.LOGIN,
                    authorizedEmails = ArrayList(logins)
                )
            }
        }
    }
}
