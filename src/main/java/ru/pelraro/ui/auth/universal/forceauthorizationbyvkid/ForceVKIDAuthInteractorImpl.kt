/*
 * Runs a login flow that uses VK ID: it gets VK SDK tokens, asks the credentials exchanger for the
 * emails bound to that VK ID along with a preflight token, and, when the user enters one of those
 * emails, requests its auth data and publishes each outcome through authState. The order of calls
 * matters: getPreflightToken fills silentToken, uuid and clientId, then fetchVkIdEmails fills
 * vkIdEmails, preflightToken and its expiry. fetchNewEmailsList needs all of these. When the
 * preflight token has expired, fetchNewEmailsList remembers the email and reruns
 * getPreflightToken, whose emails callback then emits ExpiredPreflightTokenGetNewEmailsListState.
 * All this state lives in plain mutable fields that the listener callbacks and the IO dispatcher
 * share.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import com.vk.auth.main.VkClientAuthLib
import com.vk.dto.common.id.UserId
import com.vk.superapp.SuperappKit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.GetEmailAuthDataListener
import ru.pelraro.credentialsexchanger.core.GetEmailsBoundToVKIDListener
import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel
import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.ErrorState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.ExpiredPreflightTokenGetNewEmailsListState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.GetBlockedAuthDataState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.NoForceVKIDAuthState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.ReadyForLoginState
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState.VKIDAuthPersonalState
import ru.pelraro.util.log.Log

class ForceVKIDAuthInteractorImpl(
    private val config: Configuration,
    private val vkSdkProvider: VkSdkProvider,
    private val credentialsExchanger: CredentialsExchanger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ForceVKIDAuthInteractor {

    private val log = Log.getLog(TAG)
    // Safety margin subtracted from the preflight token lifetime
    private val requestTimeoutMs = PREFLIGHT_TIMEOUT_MS
    /**
     * Cleared and refilled on each successful emails response. Lookups use exact string equality,
     * so an email that differs in letter case or whitespace does not match.
     */
    private val vkIdEmails = mutableListOf<String>()
    private var silentToken: String? = null
    private var uuid: String? = null
    private var clientId: String? = null
    private var preflightToken: String? = null
    /**
     * Absolute expiry in epoch milliseconds, already shortened by requestTimeoutMs. It stays null
     * until the first successful emails response.
     */
    private var preflightExpiresAtMs: Long? = null
    /**
     * Remembered across a token refresh so that the refreshed emails callback can name the email
     * the user had asked for.
     */
    private var lastRequestedEmail: String = ""
    private var preflightRefreshPending: Boolean = false
    /**
     * Set by setSelectedEmail, replayed into startForceAuth once emails arrive, and cleared by
     * startForceAuth.
     */
    private var pendingEmail: String? = null
    /**
     * Starts as NoForceVKIDAuthState. Every outcome writes a fresh state object, so collectors see
     * each change.
     */
    override val authState = MutableStateFlow<VkIdAuthState>(NoForceVKIDAuthState())

    override suspend fun fetchNewEmailsList(email: String) {
        val emailAuthDataListener = object : GetEmailAuthDataListener {
            override fun onNoAccounts() {
                log.d("Force VK ID auth get-email-auth-data request failed")
                authState.value = ErrorState()
            }

            override fun onSuccess(account: EmailAccountModel) {
                // If silentToken is null, for example because getPreflightToken cleared it, the
                // response is dropped: the state stays as it is and no access token is saved.
                val currentSilentToken = silentToken ?: return
                if (account.isBlocked) {
                    log.d("Successfully got force VK ID auth data for email account. Email is blocked")
                    preflightRefreshPending = false
                    authState.value = GetBlockedAuthDataState(
                        account = account,
                        silentToken = currentSilentToken
                    )
                } else {
                    log.d("Successfully got force VK ID auth data for email account. Email is NOT blocked")
                    preflightRefreshPending = false
                    authState.value = ReadyForLoginState(
                        account = account,
                        silentToken = currentSilentToken
                    )
                }
                // Runs after the state update for both blocked and unblocked accounts, and stores
                // the account's access token under its userId.
                VkClientAuthLib.saveAccessToken(UserId(account.userId), account.accessToken, null)
            }
        }

        val emailInList = vkIdEmails.find { it == email }
        val nowMs = System.currentTimeMillis()
        val currentPreflightToken = preflightToken
        val currentPreflightExpiresAtMs = preflightExpiresAtMs

        // The request is sent only when the email is listed, an expiry is known and still in the
        // future, and a preflight token is held.
        if (emailInList != null && currentPreflightExpiresAtMs != null && nowMs < currentPreflightExpiresAtMs && currentPreflightToken != null) {
            credentialsExchanger.getEmailAuthData(currentPreflightToken, email, emailAuthDataListener)
        } else if (emailInList == null) {
            authState.value = NoForceVKIDAuthState()
        } else if (currentPreflightExpiresAtMs == null) {
            authState.value = NoForceVKIDAuthState()
        } else if (nowMs >= currentPreflightExpiresAtMs) {
            log.d("Preflight token is expired. Start to get all tokens and emails list again")
            lastRequestedEmail = email
            preflightRefreshPending = true
            // getPreflightToken clears the SDK tokens and fetches everything again. Because
            // preflightRefreshPending is set, the later emails success emits the expired state for
            // lastRequestedEmail.
            getPreflightToken()
        }
    }

    /**
     * Checks membership against the most recently loaded emails. On an empty list it always falls
     * back to NoForceVKIDAuthState.
     */
    override fun startForceAuth(email: String) {
        val emailInList = vkIdEmails.find { it == email }
        if (emailInList != null) {
            log.d("Entered email is in list of VK ID emails")
            authState.value = VKIDAuthPersonalState(email)
        } else {
            log.d("Entered email is not in list of VK ID emails")
            authState.value = NoForceVKIDAuthState()
        }
        pendingEmail = null
    }

    override suspend fun getPreflightToken() {
        silentToken = null
        uuid = null
        clientId = null

        // When the feature flag is off or SuperappKit is not initialized, the fields stay cleared
        // and no request is made.
        val shouldInit = config.isEnableForceAuthByVKID && SuperappKit.isInitialized()
        if (!shouldInit) return

        // Both SDK calls run in order on ioDispatcher. The emails request is also started from
        // inside this block.
        withContext(ioDispatcher) {
            val vkTokensResult = vkSdkProvider.fetchTokens()
            val clientIdResult = vkSdkProvider.getClientId()

            // If either result is not Success, the fields stay null and the method ends without
            // touching authState.
            if (vkTokensResult is VkSdkProvider.VkTokensResult.Success &&
                clientIdResult is VkSdkProvider.ClientIdResult.Success
            ) {
                silentToken = vkTokensResult.silentToken
                uuid = vkTokensResult.uuid
                clientId = clientIdResult.clientId
                log.d("Successfully got VK SDK tokens from VK Session. Got silentToken, uuid and clientId")
                fetchVkIdEmails()
            }
        }
    }

    override fun setSelectedEmail(email: String) {
        pendingEmail = email
    }

    override fun resetAuthState() {
        authState.value = NoForceVKIDAuthState()
    }

    private fun fetchVkIdEmails() {
        // Cleared so that fetchNewEmailsList cannot reuse the old token while the new emails
        // request is pending.
        preflightToken = null
        val getEmailsBoundToVKIDListener = object : GetEmailsBoundToVKIDListener {
            override fun onFail() {
                log.d("Force auth get-VK-ID-emails request failed")
                authState.value = NoForceVKIDAuthState()
            }

            override fun onNoEmails() {
                log.d("Force auth by VK ID is unavailable. Got empty emails list bound to VK ID")
                authState.value = NoForceVKIDAuthState()
            }

            override fun onSuccess(
                listOfEmails: MutableList<EmailBoundVKID>,
                preflightToken: String,
                expiresPeriod: Int
            ) {
                log.d("Successfully got VK ID emails. Got preflightToken and emailsList")
                vkIdEmails.clear()
                listOfEmails.forEach {
                    vkIdEmails.add(it.email)
                }

                // expiresPeriod is in seconds. With 600, the expiry is now + 600000 − 30000, which
                // means 570 s from the response.
                preflightExpiresAtMs = System.currentTimeMillis() + (expiresPeriod * 1000) - requestTimeoutMs
                this@ForceVKIDAuthInteractorImpl.preflightToken = preflightToken

                // The pending flag is not reset here. It is reset only when the auth-data request
                // succeeds.
                if (preflightRefreshPending && lastRequestedEmail.isNotBlank()) {
                    log.d("Preflight token is expired. Get VK SDK tokens and emails list. Change state to ExpiredPreflightTokenGetNewEmailsListState")
                    authState.value = ExpiredPreflightTokenGetNewEmailsListState(lastRequestedEmail)
                }

                // Replays an email the user chose before the list arrived, so a selection made
                // early is not lost.
                pendingEmail?.let { startForceAuth(it) }
            }
        }

        val currentSilentToken = silentToken
        val currentUuid = uuid
        val currentClientId = clientId

        // If any SDK value is missing, no request is sent and no listener callback will run.
        if (currentSilentToken != null && currentUuid != null && currentClientId != null) {
            credentialsExchanger.getEmailsBoundToVkId(
                silentToken = currentSilentToken,
                uuid = currentUuid,
                clientId = currentClientId,
                callback = getEmailsBoundToVKIDListener
            )
        }
    }

    companion object {
        private val TAG = "ForceVKIDAuthInteractorImpl"
        private val PREFLIGHT_TIMEOUT_MS = 30000
    }
}
