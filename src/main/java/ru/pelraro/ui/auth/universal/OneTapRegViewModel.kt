/*
 * Registers the user through VK ID. startRegWithVkId builds a credentials exchanger for the given
 * bind type, then fetches a silent token and uuid from the VK SDK provider on the IO dispatcher.
 * On success it hands them to handleTokens, which exchanges them, stores the returned VK access
 * token and starts VK auth in signup mode. A fetch result other than Success ends the flow with
 * nothing shown or logged, and exchange failures are only logged.
 */
package ru.pelraro.ui.auth.universal

import androidx.lifecycle.viewModelScope
import com.vk.auth.main.VkClientAuthLib
import com.vk.dto.common.id.UserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.util.log.Log

@HiltViewModel
internal class OneTapRegViewModel @Inject constructor(
    private val vkSdkProvider: VkSdkProvider
) : ViewModel<OneTapRegViewModel.View>() {

    /**
     * Each startRegWithVkId call replaces this field, and handleTokens reads it when it runs, so
     * it must only run after that assignment.
     */
    private lateinit var exchanger: CredentialsExchanger

    fun startRegWithVkId(bindType: CredentialsExchanger.SocialBindType) {
        log.d("startRegWithVkId()")
        exchanger = CredentialsExchanger.Builder().setBindType(bindType).build()

        viewModelScope.launch {
            // handleTokens is called synchronously inside this block, so the credential exchange
            // also runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val result = vkSdkProvider.fetchTokens()
                if (result is VkSdkProvider.VkTokensResult.Success) {
                    handleTokens(result.silentToken, result.uuid)
                }
            }
        }
    }

    private fun handleTokens(
        silentToken: String,
        uuid: String
    ) {
        when (val response = exchanger.exchangeVkCredentials(silentToken, uuid)) {
            is VkCredResponse.Success -> {
                log.d("exchangeTokens() success")
                VkClientAuthLib.saveAccessToken(
                    UserId(response.vkId.toLong()),
                    response.vkToken,
                    null
                )
                // The token is saved first, so the VK library already holds it when signup auth
                // starts.
                exchanger.startVkAuth(fromSignup = true)
            }

            is VkCredResponse.Fail -> {
                log.w("exchangeTokens() error = ${response.error}")
            }
        }
    }

    interface View

    /**
     * The view model sends nothing to an attached view.
     */
    override fun onAttached(consumer: ViewModel.FlowConsumer<OneTapRegViewModel.View>) {}

    companion object {
        private val log = Log.getLog("OneTapRegViewModel")
    }
}
