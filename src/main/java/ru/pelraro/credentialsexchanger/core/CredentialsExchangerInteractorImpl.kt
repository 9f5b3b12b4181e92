/*
 * Coordinates a sign-in flow that exchanges silent tokens for mail and VK credentials, then turns
 * the resulting account list into a login result, a choice screen, a bind-email screen or an
 * error. Repository calls feed responses that are cached in CredsHolder, and startVkAuth later
 * reads the cached MailAuthResponse and sends it through a chain of rules that pick the outcome.
 * Every outcome reaches the UI through postEvent, which posts to the main thread only while
 * CallbackHolder.listener is set. Screen callbacks are stored in CallbackHolder before their
 * fragments are built, so the fragments' actions come back here as VkAuthResult values.
 */
package ru.pelraro.credentialsexchanger.core

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import okhttp3.OkHttpClient
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.credentialsexchanger.autologin.AutoLoginSnackShowDelegateHolder
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.AuthHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepository
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepositoryImpl
import ru.pelraro.credentialsexchanger.data.CredsHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.VkidAuthWithoutPasswordHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.AuthEmailDataResponse
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponse
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountResponse
import ru.pelraro.credentialsexchanger.data.network.GetAccountsBoundToEmailResponse
import ru.pelraro.credentialsexchanger.data.network.ListOfBoundEmailsResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.VkAuthResponse
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.WrongVkidAccountDialog
import unnamed.EsiaWebviewFragment

/**
 * Implements the interactor on top of one repository instance plus the shared holder objects; the
 * constructor flags choose between webview and custom-tab ESIA, gate the social-account shortcuts
 * and are passed on to ChoiceFragment.
 */
internal class CredentialsExchangerInteractorImpl(
    private val appIcon: Drawable?,
    private val appIconRes: Int?,
    private val socialBindType: SocialBindType,
    private val esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper?,
    private val webviewFlow: Boolean,
    httpClient: OkHttpClient,
    private val isSocialAccountEnabled: Boolean,
    private val isSimpleChoiceFragment: Boolean,
) : CredentialsExchangerInteractor {

    /**
     * Built from the same socialBindType and HTTP client that this class uses for its results, so
     * every request matches the bind type reported in VkAuthResult values.
     */
    private var repository: CredentialsExchangerRepository = CredentialsExchangerRepositoryImpl(socialBindType, httpClient)

    /**
     * Copied from startVkAuth and read by processAuthResponse to decide whether an entered email
     * is matched before the other account rules.
     */
    private var isVkidAuthWithoutPassword = false

    /**
     * Set by startVkAuth; when true, processAuthResponse sends the response to processFromSignup
     * and ignores every other rule.
     */
    private var fromSignup: Boolean = false

    val isFromSignup: Boolean get() = fromSignup

    /**
     * Emails the caller already signed in with; isNewMailAccount treats a mail account as new only
     * if its login is absent here, and ChoiceFragment receives the same list.
     */
    private var authorizedEmails: ArrayList<String> = arrayListOf()

    /**
     * Returns the repository result directly, with no caching and no use of the holders.
     */
    override fun requestMailOAuth(o2ClientId: String, authUrl: String): MailOAuthResponse {
        return repository.fetchMailOAuth(o2ClientId, authUrl)
    }

    /**
     * Synchronous counterpart of bindEmailToVkId that returns the repository's result to the
     * caller unchanged.
     */
    override fun bindEmailSync(accessToken: String, silentToken: String, uuid: String, password: String): BindEmailResult {
        return repository.bindEmailToVkIdSync(accessToken, silentToken, uuid, password)
    }

    override fun getEmailsBoundToVkId(silent_token: String, uuid: String, clientId: String, listener: GetEmailsBoundToVKIDListener) {
        // Fixed scope string sent with every bound-email list request.
        val scope = "email,phone,offline"
        repository.getVkIdEmailsList(silent_token, uuid, clientId, scope,
            object : ResponseCallback {
                // Maps the two known success subtypes to onSuccess, which receives the emails with
                // their preflight token and expiry, or to onNoEmails.
                override fun onSuccess(response: Response.Success) {
                    when (response) {
                        is ListOfBoundEmailsResponse.Success -> {
                            listener.onSuccess(
                                response.emails,
                                response.preflightToken,
                                response.expiresTime
                            )
                        }

                        is ListOfBoundEmailsResponse.NoBoundEmails -> {
                            listener.onNoEmails()
                        }
                    }
                }

                // The failure details are dropped; the listener only learns that the request
                // failed.
                override fun onFail(error: Response.Fail) {
                    listener.onFail()
                }

            }
        )
    }

    /**
     * The OAuth request returns its result directly; a failure goes to the shared CallbackHolder
     * listener, not to the EsiaAuthListener passed in.
     */
    override fun authorizeViaEsia(fromScreen: FromScreen, listener: EsiaAuthListener) {
        val oauth2EsiaResponse = repository.fetchOauth2Esia()
        when (oauth2EsiaResponse) {
            is Oauth2EsiaResponse.Fail -> {
                notifyError(oauth2EsiaResponse)
            }

            is Oauth2EsiaResponse.Success -> {
                // Registered before the webview or custom tab is opened, so results from
                // EsiaWebviewFragment already find the callback that forwards them to this
                // listener.
                setEsiaWebviewCallback(listener)
                if (webviewFlow) {
                    showFragment(buildEsiaWebviewFragment(oauth2EsiaResponse.redirectUrl, fromScreen))
                } else {
                    // When no helper was supplied, nothing is started and the listener is never
                    // called.
                    esiaAuthCustomTabsHelper?.startEsiaAuth(oauth2EsiaResponse.redirectUrl)
                }
            }
        }
    }

    override fun bindEmailToVkId(accessToken: String, silentToken: String, uuid: String, password: String, listener: BindEmailToVKIDListener) {
        repository.bindEmailToVkIdAsync(accessToken, silentToken, uuid, password,
            object : ResponseCallback {
                // Repackages the response fields as BindEmailResult.Success, the same type that
                // bindEmailSync returns.
                override fun onSuccess(response: Response.Success) {
                    when (response) {
                        is BindEmailResponse.Success -> {
                            listener.onSuccess(
                                BindEmailResult.Success(
                                    response.vkToken,
                                    response.vkId,
                                    response.errorCode
                                )
                            )
                        }
                    }
                }

                override fun onFail(error: Response.Fail) {
                    listener.onFail(error)
                }
            }
        )

    }

    /**
     * Entry point of the account-selection flow; it needs CredsHolder.mailAuthResponse, which
     * fetchVkCredentialsByClientId stores, so exchangeVkCredentials without a login must run
     * first.
     */
    override fun startVkAuth(
        fromSignup: Boolean,
        authorizedEmails: ArrayList<String>,
        enteredEmail: String?,
        isVkidAuthWithoutPassword: Boolean
    ) {
        // Resets the shared callback state before a new run, so that callbacks left over from an
        // earlier run are not reused.
        CallbackHolder.clear()

        CredsHolder.mailAuthResponse?.let {
            // A cached failure is reported and the stored flags are left unchanged, because the
            // function returns before assigning them.
            if (it is MailAuthResponse.Fail) {
                notifyError(it)
                return
            }
            // Saved in fields so that deeper steps, such as isNewMailAccount and bindNewMail's
            // success handler, read the values of this run.
            this.fromSignup = fromSignup
            this.isVkidAuthWithoutPassword = isVkidAuthWithoutPassword
            this.authorizedEmails = authorizedEmails
            handleMailAuthResponse(it, enteredEmail)
        } ?: notifyError(Response.Fail(error = "MailAuthResponse is null"))
    }

    override fun getEmailBinds(accessToken: String, email: String, listener: GetEmailBindsListener) {
        repository.getSocialAccountsBindsToEmail(accessToken, email,
            object : ResponseCallback {
                // Forwards the accounts bound to the email; onFail receives only the error string.
                override fun onSuccess(response: Response.Success) {
                    when (response) {
                        is GetAccountsBoundToEmailResponse.Success -> {
                            listener.onSuccess(response.listOfAccounts)
                        }
                    }
                }

                override fun onFail(error: Response.Fail) {
                    listener.onFail(error.error)
                }
            }
        )
    }

    override fun getEmailAuthData(preflightToken: String, email: String, listener: GetEmailAuthDataListener) {
        // Passed through to the repository as the required-field value of the request.
        val requiredField = 1
        repository.getAuthEmailDataByVkId(preflightToken, email,requiredField,
            object : ResponseCallback {
                override fun onSuccess(response: Response.Success) {
                    when (response) {
                        is AuthEmailDataResponse.Success -> {
                            listener.onSuccess(response.account)
                        }
                    }
                }

                // Every failure, network or otherwise, is reported as onNoAccounts.
                override fun onFail(error: Response.Fail) {
                    listener.onNoAccounts()
                }
            }
        )
    }

    override fun checkBind(accessToken: String, checkBindListener: CheckBindListener) {
        repository.getVkAuth(accessToken,
            object : ResponseCallback {
                // An existing link yields the VK token and id; a missing link is reported as
                // onNotBound, apart from request failures.
                override fun onSuccess(response: Response.Success) {
                    when (response) {
                        is VkAuthResponse.SuccessLinkExists -> {
                            checkBindListener.onSuccess(response.vkToken, response.vkId)
                        }

                        is VkAuthResponse.SuccessLinkNotExists -> {
                            checkBindListener.onNotBound()
                        }
                    }
                }

                override fun onFail(error: Response.Fail) {
                    checkBindListener.onFail()
                }
            }
        )
    }

    /**
     * Returns the last VkCredResponse.Success cached by convert, or a failure when no exchange has
     * succeeded yet.
     */
    override fun fetchVkCredentials(): VkCredResponse =
        CredsHolder.vkCredSuccess ?: VkCredResponse.Fail("vkCredentials is null")

    override fun exchangeVkCredentials(
        silentToken: String,
        uuid: String,
        source: VkIdAuthSource
    ): VkCredResponse {
        // With a login, the current account is bound using the stored access token; otherwise the
        // value in AuthHolder.silentToken is passed on as the client id. Either missing value
        // throws NullPointerException.
        if (AuthHolder.isLoggedIn) {
            val accessToken = AuthHolder.accessToken ?: throw NullPointerException("accessToken is null")
            return fetchVkCredentialsByAccessToken(accessToken, silentToken, uuid)
        }
        val clientId = AuthHolder.silentToken ?: throw NullPointerException("clientId is null")
        return fetchVkCredentialsByClientId(silentToken, uuid, clientId, source)
    }

    /**
     * Throws NoSuchElementException when there is no account of type "e"; callers wrap it so that
     * the throw becomes an "Empty mail account" failure.
     */
    private fun findMailAccount(response: MailAuthResponse.Success) = response.accounts.first { it.type == "e" }

    private fun findVkAccount(response: MailAuthResponse.Success) = response.accounts.firstOrNull { it.type == "vk" }

    private fun fetchVkCredentialsByClientId(silentToken: String, uuid: String, clientId: String, source: VkIdAuthSource): VkCredResponse {
        val tokenResponse = repository.getMailAuth(silentToken, uuid, clientId, source)

        // Both branches clear the pending bind token and cache the raw response for startVkAuth,
        // so a later choice screen cannot reuse a bind token from an earlier exchange.
        val response = when (tokenResponse) {
            is MailAuthResponse.Success -> {
                CredsHolder.clearPendingToken()
                CredsHolder.mailAuthResponse = tokenResponse

                VkTokenResponse.Success(
                    token = tokenResponse.mailToken,
                    vkToken = tokenResponse.vkToken,
                    vkId = tokenResponse.vkId,
                    accounts = tokenResponse.accounts
                )
            }
            is MailAuthResponse.Fail -> {
                CredsHolder.clearPendingToken()
                CredsHolder.mailAuthResponse = tokenResponse

                VkTokenResponse.Fail(tokenResponse.error)
            }
        }

        return convert(response)
    }

    /**
     * Binds the logged-in account; convert caches a success for fetchVkCredentials.
     */
    fun fetchVkCredentialsByAccessToken(accessToken: String, silentToken: String, uuid: String): VkCredResponse {
        val tokenResponse = repository.bindCurrentAccount(accessToken, silentToken, uuid)
        return convert(tokenResponse)
    }

    /**
     * Accepts the two repository result families and reduces them to VkCredResponse; only
     * successes are cached in CredsHolder.vkCredSuccess, and any other type gives a "Cast error"
     * failure.
     */
    private fun convert(response: Any): VkCredResponse {
        return when (response) {
            is BindCurrentAccountResponse -> when (response) {
                is BindCurrentAccountResponse.Success -> {
                    VkCredResponse.Success(
                        vkToken = response.vkToken,
                        vkId = response.vkId
                    ).also { CredsHolder.vkCredSuccess = it }
                }

                is BindCurrentAccountResponse.Fail -> {
                    VkCredResponse.Fail(
                        error = response.error
                    )
                }
            }

            is VkTokenResponse -> when (response) {
                is VkTokenResponse.Success -> {
                    VkCredResponse.Success(
                        vkToken = response.vkToken,
                        vkId = response.vkId
                    ).also { CredsHolder.vkCredSuccess = it }
                }

                is VkTokenResponse.Fail -> {
                    VkCredResponse.Fail(
                        error = response.error
                    )
                }
            }

            else -> VkCredResponse.Fail("Cast error")
        }
    }

    private fun hasVkAccount(response: MailAuthResponse.Success) = findVkAccount(response) != null

    /**
     * True when a "vk" account is present together with at least one other account of any type,
     * for example [vk, e] but not [vk].
     */
    private fun hasMultipleVkAccounts(response: MailAuthResponse.Success) = hasVkAccount(response) && response.accounts.size > 1

    /**
     * True for an empty list or for a list that holds a single "vk" account; [vk, e] gives false.
     */
    private fun hasNoAccountsOrOnlyVk(response: MailAuthResponse.Success) = response.accounts.isEmpty() ||
            (hasVkAccount(response) && response.accounts.size == 1)

    /**
     * Reached when the count is at or above the maximum, e.g. 5 of 5.
     */
    private fun isAccountLimitReached(response: MailAuthResponse.Success) = response.accountsCount >= response.accountsMax

    private fun hasMailAccount(response: MailAuthResponse.Success) = response.accounts.any { it.type == "e" }

    /**
     * A mail account counts as new only if exactly one account of type "e" exists, it has
     * AuthError.NONE, and its login is not in authorizedEmails. Two "e" accounts, or one with an
     * auth error, give false.
     */
    private fun isNewMailAccount(response: MailAuthResponse.Success): Boolean {
        val accounts = response.accounts.filter { it.type == "e" }
        return if (accounts.size == 1 && accounts[0].authError == AuthError.NONE) {
            val isNewAccount = authorizedEmails.none { it == accounts[0].login }
            isNewAccount
        } else {
            false
        }
    }

    /**
     * Reports failure code 25 to the listener; the catch blocks around findMailAccount use it.
     */
    private fun notifyEmptyMailAccount() {
        postEvent {
            CallbackHolder.listener?.onFail(Response.Fail(25, "Empty mail account"))
        }
    }

    private fun notifyError(error: Response.Fail) {
        postEvent {
            CallbackHolder.listener?.onFail(error)
        }
    }
    /**
     * All three notifiers go through postEvent, so results reach the listener on the main thread
     * or stay pending in CallbackHolder.onFinish.
     */
    private fun notifyProcessFinished(result: VkAuthResult) {
        postEvent {
            CallbackHolder.listener?.onResult(result)
        }
    }

    /**
     * During signup a full account list leads, for VK and ESIA bind types, to the choice screen,
     * and for other types to GoToSignup with an empty bind token; otherwise a new mail account is
     * bound.
     */
    private fun processFromSignup(response: MailAuthResponse.Success) {
        if (isAccountLimitReached(response)) {
            when (socialBindType) {
                SocialBindType.VK, SocialBindType.ESIA -> {
                    processChoice(response)
                }

                else -> notifyProcessFinished(VkAuthResult.GoToSignup("", socialBindType))
            }
        } else {
            processBindNewMail(response)
        }
    }

    /**
     * The first matching branch wins, so order matters. With social accounts enabled, [vk] logs in
     * as VK, [vk, e] opens the choice screen, and the entered-email rule is checked only when both
     * of those fail.
     */
    private fun processAuthResponse(response: MailAuthResponse.Success, enteredEmail: String?) {
        when {
            fromSignup -> processFromSignup(response)

            isSocialAccountEnabled && hasNoAccountsOrOnlyVk(response) -> loginWithVkAccount(response)

            isSocialAccountEnabled && hasMultipleVkAccounts(response) -> processChoice(response)

            isVkidAuthWithoutPassword && !enteredEmail.isNullOrEmpty() -> processEnteredEmail(response, enteredEmail)

            // No "e" account at all leads to binding a new mail account.
            !hasMailAccount(response) -> processBindNewMail(response)

            // Several "e" accounts, an auth error, or an already authorized login all open the
            // choice screen instead of a direct login.
            !isNewMailAccount(response) -> processChoice(response)

            else -> {
                // Here exactly one new "e" account exists, so the account is logged in directly;
                // the catch turns a thrown lookup into failure code 25.
                try {
                    loginAccount(
                        account = findMailAccount(response),
                        silentToken = response.silentToken,
                        source = response.source
                    )
                } catch (e: Throwable) {
                    notifyEmptyMailAccount()
                }
            }
        }
    }

    private fun processVkComAccounts(response: MailAuthResponse.Success) {
        val filteredResponse = response.filterByAllowedDomains(allowedDomains = listOf("vk.com"))
        when {
            // If no "e" account survives the filter, findMailAccount throws and the user gets
            // failure code 25 rather than a choice screen.
            isNewMailAccount(filteredResponse) || GeneralHolder.isEnabled -> {
                try {
                    notifyProcessFinished(
                        VkAuthResult.LoginResult(
                            mailAccount = findMailAccount(filteredResponse),
                            silentToken = response.silentToken,
                            socialBindType = socialBindType,
                            source = filteredResponse.source,
                        )
                    )
                } catch (e: Throwable) {
                    notifyEmptyMailAccount()
                }
            }
            else -> processChoice(filteredResponse)
        }
    }

    /**
     * The GeneralHolder flag chooses between the full rule chain and the path limited to vk.com
     * accounts.
     */
    private fun handleMailAuthResponse(mailAuthResponse: MailAuthResponse, enteredEmail: String?) {
        when (mailAuthResponse) {
            is MailAuthResponse.Success -> {
                if (!GeneralHolder.isEnabled) {
                    processAuthResponse(mailAuthResponse, enteredEmail)
                } else {
                    processVkComAccounts(mailAuthResponse)
                }
            }

            is MailAuthResponse.Fail -> {
                notifyError(mailAuthResponse)
            }
        }
    }

    /**
     * A missing "vk" account ends the flow with ErrorCantFindAnyAccount, for example when the list
     * is empty.
     */
    private fun loginWithVkAccount(response: MailAuthResponse.Success) {
        val vkAccount = findVkAccount(response)
        if (vkAccount != null) {
            loginAccount(vkAccount, response.silentToken, response.source)
        } else {
            notifyProcessFinished(VkAuthResult.ErrorCantFindAnyAccount)
        }
    }

    /**
     * Auto-login runs never bind a new mail account; they only close the fragment.
     */
    private fun processBindNewMail(resp: MailAuthResponse.Success) {
        if (resp.source == VkIdAuthSource.AutoLogin) {
            notifyProcessFinished(VkAuthResult.OnDestroyFragment)
        } else {
            val listener = object : BindNewMailListener {
                override fun onFail(error: Response.Fail) {
                    notifyError(error)
                }

                override fun onSuccess(bindToken: String) {
                    // Reads fromSignup as stored by the startVkAuth call that began this run,
                    // because the bind request answers through a callback.
                    if (isFromSignup) {
                        notifyProcessFinished(VkAuthResult.GoToSignup(bindToken, socialBindType))
                    } else {
                        showFragment(buildBindEmailFragment(bindToken))
                    }
                }
            }
            bindNewMail(resp.mailToken, listener)
        }
    }

    /**
     * Only "e" accounts whose login equals the entered email exactly and that have no auth error
     * match. Otherwise any other mail account opens the choice screen in entered-email mode, and
     * with no mail accounts the wrong-account dialog is shown.
     */
    private fun processEnteredEmail(resp: MailAuthResponse.Success, enteredEmail: String) {
        val mailAccounts = resp.accounts.filter { it.type == "e" }
        val enteredAccount = mailAccounts.firstOrNull { it.login == enteredEmail && it.authError == AuthError.NONE}

        when {
            enteredAccount != null -> loginAccount(enteredAccount, resp.silentToken, resp.source)
            mailAccounts.isNotEmpty() -> processChoice(resp, isVkidAuthWithoutPassword = true, enteredEmail = enteredEmail)
            else -> showDialog(WrongVkidAccountDialog.newInstance(enteredEmail))
        }
        // Cleared after every branch, so entered-email matching is used for one response only.
        VkidAuthWithoutPasswordHolder.isEnabled = false
    }

    /**
     * The fragment is built inside the posted event, so its choice callback is registered only
     * when the event runs; it is delivered through onFragmentHidden.
     */
    private fun processChoice(resp: MailAuthResponse.Success, isVkidAuthWithoutPassword: Boolean = false, enteredEmail: String? = null) {
        postEvent {
            CallbackHolder.listener?.onFragmentHidden(buildChoiceFragment(resp, isVkidAuthWithoutPassword, enteredEmail))
        }
    }

    private fun processBindNewMailForChoice(response: MailAuthResponse.Success, click: Click) {
        val listener = object : BindNewMailListener {
            override fun onFail(error: Response.Fail) {
                notifyError(error)
            }

            override fun onSuccess(bindToken: String) {
                // The button that started the bind decides whether the bind token is sent to login
                // or to signup.
                val result = when (click) {
                    Click.Login -> VkAuthResult.GoToLogin(bindToken, socialBindType)
                    Click.Signup -> VkAuthResult.GoToSignup(bindToken, socialBindType)
                }
                notifyProcessFinished(result)
            }
        }

        // A bind token already obtained in this run is reused, so pressing login and then signup
        // sends only one bindNewAccount request.
        val pendingToken = CredsHolder.pendingToken
        if (pendingToken == null) {
            bindNewMail(response.mailToken, listener)
        } else {
            listener.onSuccess(pendingToken)
        }
    }

    private fun buildEsiaWebviewFragment(url: String, fromScreen: FromScreen): EsiaWebviewFragment {
        return EsiaWebviewFragment.newInstance(url, fromScreen.name)
    }

    /**
     * The bind token is not passed to the fragment; it stays captured in the callback stored in
     * CallbackHolder.bindCallback before the fragment is created.
     */
    private fun buildBindEmailFragment(bindToken: String): BindEmailFragment {
        CallbackHolder.bindCallback = object : BindEmailFragment.BindFragmentCallback {
            override fun onLoginClicked() {
                notifyProcessFinished(VkAuthResult.GoToLogin(bindToken, socialBindType))
            }

            override fun onSignupClicked() {
                notifyProcessFinished(VkAuthResult.GoToSignup(bindToken, socialBindType))
            }

            override fun onDestroy() {
                notifyProcessFinished(VkAuthResult.OnDestroyFragment)
            }
        }
        return BindEmailFragment.newInstance(socialBindType)
    }

    private fun buildChoiceFragment(
        response: MailAuthResponse.Success,
        isVkidAuthWithoutPassword: Boolean,
        enteredEmail: String?,
    ): ChoiceFragment {
        // Stored in CallbackHolder before the fragment exists; each user action becomes a
        // VkAuthResult, except login and signup, which first obtain a bind token.
        CallbackHolder.choiceCallback = object : ChoiceFragment.ChoiceFragmentCallback {
            // The selected account is reported with the silent token and source of the response
            // that built this screen.
            override fun onAccountSelected(mailAccount: Account) {
                notifyProcessFinished(
                    VkAuthResult.LoginResult(
                        mailAccount = mailAccount,
                        silentToken = response.silentToken,
                        socialBindType = socialBindType,
                        source = response.source,
                    )
                )
            }

            override fun onLoginRequested() {
                processBindNewMailForChoice(response, Click.Login)
            }

            override fun onSignupRequested() {
                processBindNewMailForChoice(response, Click.Signup)
            }

            override fun onDestroy() {
                notifyProcessFinished(VkAuthResult.OnDestroyFragment)
            }

            override fun onFailUrl(failUrl: String) {
                notifyProcessFinished(VkAuthResult.GoToUnblockWebViewFragment(failUrl))
            }

            override fun onVkidAuthRequested() {
                notifyProcessFinished(VkAuthResult.OpenVkidBottomSheet)
            }
        }

        // Same rule as isAccountLimitReached: 5 of 5 accounts marks the limit as reached.
        val isLimitReached = response.accountsCount >= response.accountsMax
        val isCalledFromAutologin = response.source == VkIdAuthSource.AutoLogin
        return ChoiceFragment.newInstance(
                response.accounts,
                isLimitReached,
                appIcon,
                appIconRes,
                authorizedEmails,
                socialBindType,
                isSimpleChoiceFragment,
                isSocialAccountEnabled,
                isVkidAuthWithoutPassword,
                enteredEmail,
                isCalledFromAutologin,
            )
    }

    /**
     * The event is always stored first in CallbackHolder.onFinish. If a listener is registered, it
     * is posted to the main looper and the stored copy is cleared; otherwise it stays stored, and
     * a later call replaces it, so only the latest pending event is kept.
     */
    private fun postEvent(event: () -> Unit) {
        CallbackHolder.onFinish = event
        if (CallbackHolder.listener != null) {
            Handler(Looper.getMainLooper()).post(event)
            CallbackHolder.onFinish = null
        }
    }

    /**
     * Auto-login results first mark the auto-login snack delegate, when one is available, and then
     * report the same LoginResult as any other login.
     */
    private fun loginAccount(account: Account, silentToken: String, source: VkIdAuthSource) {
        if (source == VkIdAuthSource.AutoLogin) {
            AutoLoginSnackShowDelegateHolder.getDelegate()?.setWasAutologin()
        }
        notifyProcessFinished(
            VkAuthResult.LoginResult(
                mailAccount = account,
                silentToken = silentToken,
                socialBindType = socialBindType,
                source = source,
            )
        )
    }

    private fun setEsiaWebviewCallback(listener: EsiaAuthListener) {
        // Success and failure go to the EsiaAuthListener of the current authorizeViaEsia call,
        // while closing the webview ends the flow through the shared listener.
        CallbackHolder.esiaCallback = object : EsiaWebviewFragment.EsiaAuthFragmentCallback {
            override fun onResult(result: EsiaAuthResult) {
                when (result) {
                    is EsiaAuthResult.Fail -> {
                        listener.onError(result.error)
                    }
                    is EsiaAuthResult.Success -> {
                        listener.onSuccess(result)
                    }
                }
            }

            override fun onDestroy() {
                notifyProcessFinished(VkAuthResult.OnDestroyFragment)
            }
        }
    }

    private fun showDialog(dialog: DialogFragment) {
        postEvent {
            CallbackHolder.listener?.onDialogShown(dialog)
        }
    }

    private fun showFragment(fragment: Fragment) {
        postEvent {
            CallbackHolder.listener?.onFragmentShown(fragment)
        }
    }

    /**
     * The bind token is saved as CredsHolder.pendingToken before the listener is called, so
     * processBindNewMailForChoice can reuse it; success types other than
     * BindNewAccountResponse.Success produce no callback.
     */
    private fun bindNewMail(token: String, listener: BindNewMailListener) {
        repository.bindNewAccount(token, object : ResponseCallback {
            override fun onFail(error: Response.Fail) {
                listener.onFail(error)
            }

            override fun onSuccess(response: Response.Success) {
                if (response is BindNewAccountResponse.Success) {
                    CredsHolder.pendingToken = response.bindToken
                    listener.onSuccess(response.bindToken)
                }
            }
        })
    }

    private fun MailAuthResponse.Success.filterByAllowedDomains(
        allowedDomains: List<String>?
    ): MailAuthResponse.Success {
        if (allowedDomains != null) {
            val filteredAccounts = accounts.filter { account ->
                val domain = allowedDomains.find { account.login?.endsWith("@$it") == true }
                domain != null
            }
            accounts = ArrayList(filteredAccounts)
            accountsCount = filteredAccounts.size
        }
        return this
    }

    /**
     * Records which choice-screen button led to a bind, so that the bind success handler can pick
     * GoToLogin or GoToSignup.
     */
    private enum class Click {
        Login,
        Signup,
    }
}
