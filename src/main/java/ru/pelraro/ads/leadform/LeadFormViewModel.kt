/*
 * Backs a lead form with host data and lifecycle signals. At construction, two coroutines load the
 * user profile and an access token into the three state flows; failures go only to analytics and
 * the log. Events sent through handler record request ids, build the form URL and report
 * analytics. One-shot Effects (load a URL, close the form) leave through eventFlow. Each state
 * flow pairs a loaded result with the id of a request still waiting for it.
 */
package ru.pelraro.ads.leadform

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.leadform.data.TokenRepository
import ru.pelraro.ads.leadform.data.UserProfileRepository
import ru.pelraro.ads.leadform.di.LeadFormClientId
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Hilt injects the dependencies, and the same dispatcher runs both the event handler and the init
 * loaders.
 */
@HiltViewModel
class LeadFormViewModel @Inject internal constructor(
    private val userInfoRepository: UserProfileRepository,
    private val dispatcher: CoroutineDispatcher,
    @LeadFormClientId private val leadFormClientId: String,
    private val tokenRepository: TokenRepository,
    private val analytics: AdAnalytics,
    private val logger: Logger,
) : ViewModel() {

    companion object {}

    /**
     * The three state classes share this shape: pendingRequestId is the request a result should
     * answer, or null when none is waiting, and the result stays null until init loads it.
     */
    data class TokenState(
        val pendingRequestId: String?,
        val token: VKWebAppAccessTokenReceived?
    )

    data class UserInfoState(
        val pendingRequestId: String?,
        val userInfo: VKWebAppGetUserInfoResult?
    )

    data class UserContactsState(
        val pendingRequestId: String?,
        val userContacts: VKWebAppCallAPIMethodResult?
    )

    /**
     * Holds the outstanding request ids for each kind. mutableSetOf keeps insertion order, so
     * firstOrNull yields the oldest request still waiting. A repeated id is stored once, so one
     * Posted event clears it.
     */
    data class PendingRequests(
        val token: MutableSet<String> = mutableSetOf(),
        val userInfo: MutableSet<String> = mutableSetOf(),
        val userContacts: MutableSet<String> = mutableSetOf()
    ) {
        /**
         * Empties only the id sets; the pendingRequestId values already in the state flows stay as
         * they are.
         */
        fun clearAll() {
            token.clear()
            userInfo.clear()
            userContacts.clear()
        }
    }

    val eventFlow = sideEffect(viewModelScope, Dispatchers.Default, logger, MutableSharedFlow<Effect>())
    val tokenState = MutableStateFlow(TokenState(null, null))
    val userInfoState = MutableStateFlow(UserInfoState(null, null))
    val userContactsState = MutableStateFlow(UserContactsState(null, null))
    /**
     * LoadLeadForm assigns this, so a PageLoaded handled before that assignment reads it
     * uninitialized and throws.
     */
    private lateinit var leadFormUrl: String

    private val pendingRequests = PendingRequests()

    /**
     * Each Event is handed to this block on dispatcher; every request kind follows the same
     * Request/Posted pattern below.
     */
    val handler = viewModelScope.createEventHandler<Event>(dispatcher, logger) {
        when (it) {
            is Event.RequestUserInfo -> {
                analytics.onAdLeadFormUserInfoRequested()
                // The newest request becomes the pending one. Example: RequestUserInfo(a) then
                // RequestUserInfo(b) leaves b pending; UserInfoPosted(b) falls back to a, and
                // UserInfoPosted(a) then sets null.
                pendingRequests.userInfo.add(it.requestId)
                userInfoState.value =
                    userInfoState.value.copy(pendingRequestId = it.requestId)
            }

            is Event.UserInfoPosted -> {
                // Removing an unknown id leaves the set unchanged, but the pending id is still
                // recomputed from what remains.
                pendingRequests.userInfo -= it.requestId
                userInfoState.value =
                    userInfoState.value.copy(
                        pendingRequestId = pendingRequests.userInfo.firstOrNull()
                    )
            }

            is Event.RequestUserContacts -> {
                analytics.onAdLeadFormUserContactsRequested()
                pendingRequests.userContacts.add(it.requestId)
                userContactsState.value =
                    userContactsState.value.copy(pendingRequestId = it.requestId)
            }

            is Event.UserContactsPosted -> {
                pendingRequests.userContacts -= it.requestId
                userContactsState.value =
                    userContactsState.value.copy(
                        pendingRequestId = pendingRequests.userContacts.firstOrNull()
                    )
            }

            is Event.RequestToken -> {
                // Unlike the other two kinds, token requests send no analytics event.
                pendingRequests.token.add(it.requestId)
                tokenState.value =
                    tokenState.value.copy(
                        pendingRequestId = it.requestId
                    )
            }

            is Event.TokenPosted -> {
                pendingRequests.token -= it.requestId
                tokenState.value =
                    tokenState.value.copy(
                        pendingRequestId = pendingRequests.token.firstOrNull()
                    )
            }

            is Event.LoadLeadForm -> launchInViewModelDefaults {
                analytics.onAdLeadFormLoaded()
                leadFormUrl = appendQueryParams(
                    url = it.url,
                    isDarkMode = it.isDarkMode
                )
                eventFlow.emit(Effect.LoadLeadForm(leadFormUrl))
            }

            is Event.PageLoaded -> {
                // Only a load of exactly the string built by appendQueryParams counts as opening
                // the form; any other URL string is ignored.
                if (leadFormUrl == it.url) {
                    analytics.onAdLeadFormOpened()
                }
            }

            is Event.LeadFormError -> {
                // A null message is reported as the literal text shown.
                analytics.onAdLeadFormError(error = it.message ?: "no message")
            }

            Event.RequestClose -> launchInViewModelDefaults {
                eventFlow.emit(Effect.CloseForm)
            }

            is Event.ViewDestroyed -> {
                pendingRequests.clearAll()
            }
        }
    }

    init {
        // A non-null profile fills both userInfoState and userContactsState from the same object;
        // a null one only reports the error.
        this.viewModelScope.launch(dispatcher) {
            userInfoRepository.loadProfile()
                ?.let { userProfile ->
                    logger.d("User info loaded")
                    // copy keeps any pendingRequestId set by events that arrived before loading
                    // finished.
                    userInfoState.value = userInfoState
                        .value
                        .copy(
                            userInfo = userProfile.toUserInfoResult(),
                        )
                    userContactsState.value = userContactsState
                        .value
                        .copy(
                            userContacts = userProfile.toUserContactsResult(),
                        )
                }
                ?: let {
                    analytics.onAdLeadFormError(error = "no user profile")
                    logger.w("No user info loaded")
                }
        }
        // Runs alongside the profile loader, so token and profile may arrive in either order. Two
        // failures are told apart: no host account, and an account that yields no token.
        this.viewModelScope.launch(dispatcher) {
            userInfoRepository.hostAccountInfo
                ?.let { account ->
                    tokenRepository
                        .retrieveAccessToken(account)
                        ?.let {
                            logger.d("Access token received")
                            tokenState.value = tokenState
                                .value
                                .copy(
                                    token = it.toAccessTokenResult()
                                )
                        }
                        ?: let {
                            analytics.onAdLeadFormError(error = "token not received")
                            logger.w("Access token was not received")
                        }
                }
                ?: let {
                    analytics.onAdLeadFormError(error = "no account")
                    logger.w("No account")
                }
        }
    }

    /**
     * parametrs:
     *   tags        |       values
     *   vk_app_id   |       {client_id}
     *   vk_client   |       mail
     *   isDarkTheme |       {0|1}
     *   use_custom_bridge |   1
     */
    private fun appendQueryParams(
        url: String,
        isDarkMode: Boolean,
    ): String {
        // Example: a url with no query and isDarkMode true gains use_custom_bridge=1,
        // vk_app_id=leadFormClientId, vk_client=mail and isDarkTheme=1, in that order, because
        // mapOf keeps insertion order.
        val params = mapOf(
            "use_custom_bridge" to "1",
            "vk_app_id" to leadFormClientId,
            "vk_client" to "mail",
            "isDarkTheme" to if (isDarkMode) "1" else "0"
        )
        return Uri.parse(url)
            .buildUpon()
            .apply {
                // appendQueryParameter encodes each value and adds it to any query the url already
                // has; an existing parameter of the same name is not replaced, so it would appear
                // twice.
                params.forEach { (key, value) ->
                    appendQueryParameter(key, value)
                }
            }
            .build()
            .toString()
    }

    /**
     * Inputs to handler: each Request event carries an id that the matching Posted event later
     * releases.
     */
    sealed interface Event {
        data class RequestUserInfo(val requestId: String) : Event
        data class RequestUserContacts(val requestId: String) : Event
        data class RequestToken(val requestId: String) : Event
        data class TokenPosted(val requestId: String) : Event
        data class UserInfoPosted(val requestId: String) : Event
        data class UserContactsPosted(val requestId: String) : Event
        object RequestClose : Event
        object ViewDestroyed : Event
        data class LoadLeadForm(val url: String, val isDarkMode: Boolean) : Event
        data class PageLoaded(val url: String) : Event
        data class LeadFormError(val message: String?) : Event
    }

    /**
     * One-shot outputs sent through eventFlow.
     */
    sealed interface Effect {
        object CloseForm : Effect
        data class LoadLeadForm(val url: String) : Effect
    }
}
