/*
 * Drives the fast-login screen: it holds a VkFastLoginState, loads silent-auth users on a
 * background thread, turns them into the next state, and redraws the view from that state in
 * updateViewState. Input streams subscribed in onAttach (phone, login, country and network status)
 * update the EnterLogin state, and onContinueClick chooses the action for the current state:
 * silent auth for a loaded user, login or phone validation, or the no-data callback. Host setters
 * such as provideUsers, setEnterPhoneOnly and setNoNeedData dispose any pending user load and set
 * the state directly. After that, reload leaves a NoNeedData or forced EnterLogin state alone
 * unless forceLoadUsers is true. Subscriptions go into one CompositeDisposable that onDetach
 * clears, and saveState/restoreState carry the fields through the Parcelable SavedState.
 */
package com.vk.auth.ui.fastlogin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.OauthServicesAvailabilityResolver
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.delegates.validatephone.VkValidatePhoneContract
import com.vk.auth.delegates.validatephone.VkValidatePhoneDelegate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.init.loginpass.UseCredentialRequester
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.main.VkPhoneSelectorManager
import com.vk.auth.oauth.OAuthSilentInfoProviderFactory
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.auth.ui.password.askpassword.VkAskPasswordEmailLoginData
import com.vk.auth.ui.tertiarybutton.TertiaryButtonConfig
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.VkAuthPhone
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.addTo
import com.vk.core.utils.newtork.NetworkManager
import com.vk.core.utils.newtork.NetworkStatus
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.rx.TextViewTextChangeEvent
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.VkCombinedSilentAuthInfoProvider
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.bridges.getSuperappAnalytics
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.perf.time.SuperAppKitPerformanceRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The context must be, or wrap, a FragmentActivity, because init unwraps it to build the
 * silent-auth handler; disableAutoLoad stops onAttach from starting the first user reload.
 */
class VkFastLoginPresenter(
    internal val context: Context,
    internal val view: VkFastLoginContract.View,
    internal val router: VkFastLoginContract.Router,
    disableAutoLoad: Boolean
) : VkFastLoginContract.Presenter {

    /**
     * Predicted once at construction; it is the fallback country whenever preFillCountry is null,
     * and the reference for reporting that the user confirmed a phone with another country code.
     */
    private val defaultCountry = VkClientAuthLib.authModel.predictCountry()

    /**
     * Starts as UsersLoading, which is the only state in which onAttach starts the first reload
     * and the country preload.
     */
    internal var state: VkFastLoginState = VkFastLoginState.UsersLoading
        set(fastLoginState) {
            // The listener hears only real changes; onUserChanged reassigns the same mutated
            // LoadedUsers instance, so a new selection does not notify it.
            if (field != fastLoginState) {
                stateChangeListener?.onStateChange(fastLoginState.outState)
            }
            field = fastLoginState
        }

    /**
     * User loading runs here because loadSilentAuthUsers can block for up to 5 seconds waiting for
     * the users modifier.
     */
    private val scheduler = Schedulers.io()
    /**
     * Holds every Rx subscription, including the current user load; onDetach clears it.
     */
    private val disposables = CompositeDisposable()

    private var viewCallback: VkFastLoginView.FastLoginViewCallback? = null
    /**
     * The provided* fields are stored by provideUser and make getStateAfterReload fall back to
     * ProvidedUser when a reload finds no silent users.
     */
    private var providedPhone: String? = null
    private var providedName: String? = null
    private var providedPhoneMask: String? = null
    /**
     * Updated by the view's country events and by providePreFillNumber; it is used as the country
     * for new phone input states.
     */
    private var preFillCountry: Country? = null
    /**
     * When non-empty, this suppresses the system phone picker in updatePhoneSelector and pre-fills
     * new EnterLogin states.
     */
    private var preFillPhoneWithoutCode: String? = null
    /**
     * Sent with phone validation, as an empty string when null.
     */
    private var validatePhoneSid: String? = null
    /**
     * Comes from saved credentials in useCredentials; it is cleared whenever the phone text
     * changes and forwarded to the router after phone confirmation or to the password screen.
     */
    private var password: String? = null
    /**
     * When null, validation uses a default meta info (BY_LOGIN or FAST_LOGIN source), and the
     * delegate is told the meta info was not supplied by the host.
     */
    private var authMetaInfo: VkAuthMetaInfo? = null

    /**
     * Shown as a secondary button in EnterLogin; after a reload into any other state, its presence
     * hides the external services.
     */
    private var secondaryAuth: VkOAuthService? = null
    /**
     * Keeps the user list that setEnterPhoneOnly replaced, so restoreUserState can return to it
     * without reloading; each reload clears it.
     */
    private var lastLoadedUsers: VkFastLoginState.LoadedUsers? = null
    private var stateChangeListener: VkFastLoginStateChangeListener? = null
    /**
     * Set by updateViewState for every state except UsersLoading; reloads use it to keep the
     * selected user index and forced states.
     */
    private var lastNotLoadingState: VkFastLoginState? = null
    private var phoneSelectorManager: VkPhoneSelectorManager? = null
    private var credentialsLoader: VkCredentialsManager.Loader? = null
    /**
     * phoneInputShown and credentialsWereChecked make the phone picker and the credentials
     * selector one-shot prompts; the alternative-auth path sets both as well.
     */
    private var phoneInputShown = false
    /**
     * The in-flight user load; it is disposed before a new load or a host-forced state, so a stale
     * result cannot overwrite the new state.
     */
    private var usersDisposable: Disposable? = null
    /**
     * Passed to view.showUsers as the "single" flag, and only when exactly one user without an
     * avatar is shown.
     */
    private var removeSingleEmptyPhoto = false
    private var hideAlternativeAuth = false
    /**
     * Only setEmailAvailable assigns it, and only to true; it switches input, validation and
     * credential filling from phone to login.
     */
    private var emailAvailable = false
    private var loginSource: String? = null
    private var hideHeader = false

    private var credentialsWereChecked = false

    /**
     * removeVkcLogo switches it between VKC_LOGO and PHONE_TEXT; alternative auth receives whether
     * it differs from VKC_LOGO.
     */
    private var toolbarMode = VkFastLoginContract.ToolbarMode.VKC_LOGO

    /**
     * applyStatsTrack sets this once; after it becomes non-null, no further screen events are
     * reported.
     */
    private var trackedScreen: SchemeStatSak.EventScreen? = null

    /**
     * While paused, applyStatsTrack still assigns trackedScreen but sends no funnel event, so that
     * screen is not reported later.
     */
    private var paused = false
    /**
     * Replaced only through setExternalServices, which also rebuilds
     * combinedSilentAuthInfoProvider from it.
     */
    private var externalServices: List<VkOAuthService> = emptyList()
    private val cachedSilentAuthInfoProvider: CachedSilentAuthInfoProvider
    private var combinedSilentAuthInfoProvider: VkCombinedSilentAuthInfoProvider
    private val legalInfoOpener = LegalInfoOpenerDelegate(context)
    /**
     * Re-applied every time the view switches layout, because each show* call is followed by
     * applyTertiaryButtonState.
     */
    private var tertiaryButtonConfig = TertiaryButtonConfig.EMPTY

    private val silentAuthHandler: VkSilentAuthHandler
    /**
     * Adapter that routes the validation delegate's view calls to this screen's view and its
     * router calls to this screen's router.
     */
    private val validatePhoneDelegate = VkValidatePhoneDelegate(
        object : VkValidatePhoneContract.View {
            override fun showProgress(show: Boolean) {
                view.showContinueButtonProgress(show)
            }

            override fun showIncorrectPhoneError(error: VkAuthErrorsUtils.VkError) {
                view.showIncorrectPhoneError()
            }

            override fun showInputError(message: String) {
                view.showInputError(message)
            }

            override fun showErrorDialog(message: String) {
                view.showErrorDialog(message)
            }

            override fun showErrorToast(message: String) {
                view.showErrorToast(message)
            }

            override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
                view.createCommonApiErrorViewDelegate()
        },
        object : VkValidatePhoneContract.Router {

            override fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo) {
                // The phone is read from the current state, so it is null unless the screen is in
                // EnterLogin.
                val phone = (state as? VkFastLoginState.EnterLogin)?.phone
                if (phone != null && phone.country != defaultCountry) {
                    RegistrationFunnel.onProceedOtherCountryCode(phone.country.id.toString())
                }
                // A password taken from saved credentials is attached here so the next step can
                // use it.
                router.openAuthAfterPhoneConfirmation(info.copy(password = password))
            }
        }
    )

    /**
     * Built on first use, so the view's error delegate is created only when the first API call
     * subscribes.
     */
    private val apiErrorHandler = lazy { CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate()) }
    /**
     * provideUsers, setEnterPhoneOnly and setNoNeedData also set this, so a later onAttach does
     * not auto-load users over the host's choice.
     */
    private var disableAutoLoadFlag: Boolean = disableAutoLoad

    /**
     * True after silent auth is started for a loaded user; onResume then re-runs onContinueClick,
     * and every cache clear resets it.
     */
    private var silentAuthInProgress = false

    private val oauthServicesAvailabilityResolver = OauthServicesAvailabilityResolver()

    init {
        cachedSilentAuthInfoProvider = VkClientAuthLib.vkSilentAuthInfoProvider
        // Built from the still-empty externalServices list, so it has no providers until
        // setExternalServices rebuilds it.
        combinedSilentAuthInfoProvider = createSilentAuthProvider(externalServices)
        // Unwrap context wrappers until the hosting activity is found
        var baseContext: Context = context
        while (baseContext !is FragmentActivity && baseContext is ContextWrapper) {
            baseContext = baseContext.baseContext
        }
        val activity = baseContext as? FragmentActivity
        // If no FragmentActivity is found in the wrapper chain, the !! throws and construction
        // fails.
        silentAuthHandler = VkSilentAuthHandler(activity!!, createHandlerCallback())
    }

    internal fun getExternalServices(): List<VkOAuthService> = externalServices

    /* Presenter methods */
    override fun getTrackedScreen() = trackedScreen

    override fun hideAlternativeAuth(hide: Boolean) {
        hideAlternativeAuth = hide
    }

    /**
     * Returns true only for the three request codes below, so the host can tell whether the result
     * was consumed.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            PHONE_PICKER_REQUEST_CODE -> {
                // Marks the result intent with the handled extra so other receivers of the same
                // intent can see it was consumed.
                data?.putExtra(ACTIVITY_RESULT_HANDLED, true)
                val phone = if (resultCode == Activity.RESULT_OK && data != null) {
                    phoneSelectorManager?.extractPhoneFromActivityResult(data)
                } else {
                    null
                }
                if (phone != null) {
                    onPhoneSelected(phone)
                } else {
                    // A cancelled or empty pick opens the keyboard for the active input type
                    // instead.
                    if (emailAvailable) {
                        view.showLoginKeyboard()
                    } else {
                        view.showPhoneKeyboard()
                    }
                }
                return true
            }
            CREDENTIALS_REQUEST_OPEN_INTENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result from the interactive selector is first confirmed with the user in a
                    // dialog.
                    credentialsLoader?.extractCredentialsFromActivityResult(data)?.also(::askUserForCredentials)
                } else {
                    RegistrationFunnel.onSmartLockUseCanceled()
                }
                return true
            }
            CREDENTIALS_NON_INTERACTIVE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result from the non-interactive request is applied directly, with no
                    // confirmation dialog.
                    credentialsLoader?.extractCredentialsFromActivityResult(data)?.also(::useCredentials)
                } else {
                    RegistrationFunnel.onSmartLockUseCanceled()
                }
                return true
            }
            else -> {
            }
        }
        return false
    }

    override fun onAlternativeAuthClick() {
        VKCLogger.i("[FastLoginPresenter] use alternative auth")
        // Passes a snapshot of the prefill, sid, meta and header values so the alternative screen
        // can start from the same input.
        router.openAlternativeSecondaryAuth(
            VkFastLoginContract.Router.AlternativeAuthData(
                secondaryAuth,
                externalServices,
                preFillCountry,
                preFillPhoneWithoutCode,
                validatePhoneSid,
                authMetaInfo,
                emailAvailable,
                loginSource,
                toolbarMode != VkFastLoginContract.ToolbarMode.VKC_LOGO,
                hideHeader
            )
        )
        // Setting both flags keeps updatePhoneSelector from opening the pickers when the phone
        // input is shown again later.
        credentialsWereChecked = true
        phoneInputShown = true
    }

    override fun onAnotherWayAuthClick() {
        viewCallback?.onAnotherWayToLogin()
        RegistrationFunnel.onAnotherWayAuthClicked()
    }

    override fun onAttach() {
        VkClientAuthLib.updateProvidersAmount()

        view.countryChangeEvents()
            .subscribe {
                // This only records the country; the state's phone picks it up on the next phone
                // text change.
                preFillCountry = it as Country
            }
            .addTo(disposables)

        view.phoneChangeEvents()
            .subscribe {
                val e = it as TextViewTextChangeEvent
                view.hideIncorrectPhoneError()
                val s = state
                if (s is VkFastLoginState.EnterLogin) {
                    // Editing the number drops the saved-credential password so it is not sent
                    // with a different phone.
                    password = null
                    val phoneWithoutCode = e.text.toString()
                    // Example: with no preFillCountry and text "9161234567", the phone becomes
                    // defaultCountry plus that text.
                    val phone = s.phone.copy(
                        country = preFillCountry ?: defaultCountry,
                        phoneWithoutCode = phoneWithoutCode
                    )
                    state = s.copy(phone = phone)
                    // For example, "916" keeps Continue disabled, while "9161" enables it
                    // (MIN_PHONE_LENGTH is 4).
                    updateContinueButton(phoneWithoutCode)
                }
            }
            .addTo(disposables)

        view.loginChangeEvents()
            .subscribe {
                val e = it as TextViewTextChangeEvent
                val s = state
                if (s is VkFastLoginState.EnterLogin) {
                    val login = e.text.toString()
                    state = s.copy(login = login)
                    updateContinueButton(login)
                }
            }
            .addTo(disposables)

        chooseCountryBus.events
            .subscribe {
                onCountrySelected(it as Country)
            }
            .addTo(disposables)

        // skip(1) ignores the status delivered at subscription, so only later changes to Available
        // count; debounce waits 10 seconds for the status to settle.
        NetworkManager.observeStatus()
            .skip(1)
            .distinctUntilChanged()
            .filter { it is NetworkStatus.Available }
            .map { it as NetworkStatus.Available }
            .debounce(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val s = state
                // Reloads only when the active input is empty, so text the user has typed is never
                // replaced; the forced reload also overrides a forced EnterLogin.
                if (s is VkFastLoginState.EnterLogin &&
                    (if (s.isEmailAvailable) s.login.isEmpty() else s.phone.phoneWithoutCode.isEmpty())
                ) {
                    reload(true, true)
                }
            }
            .addTo(disposables)

        // The view is drawn first; on a re-attach with a restored non-loading state, nothing is
        // loaded again.
        updateViewState()
        if (state !is VkFastLoginState.UsersLoading) {
            return
        }
        if (!disableAutoLoadFlag) {
            reload(false)
        }
        // Countries are preloaded whenever the state is UsersLoading, even when auto-load is
        // disabled.
        VkClientAuthLib.authModel
            .loadCountries()
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                onNext = CountriesPreloadAction(this),
                onCommonError = CountriesPreloadErrorAction(this)
            ).addTo(disposables)
    }

    override fun onCancelAuth() {
        // Clearing the caches makes the next load query the providers again; resetting the flag
        // stops onResume from restarting auth.
        cachedSilentAuthInfoProvider.clearCache()
        silentAuthInProgress = false
        combinedSilentAuthInfoProvider.forEachProvider(ClearProviderAction)
    }

    override fun onContinueClick() {
        when (val fastLoginState = state) {
            // Users are still loading, so there is nothing to continue with yet.
            is VkFastLoginState.UsersLoading -> Unit
            is VkFastLoginState.NoNeedData -> {
                viewCallback?.onContinueWithNoDataClick()
            }
            is VkFastLoginState.EnterLogin,
            is VkFastLoginState.ProvidedUser -> {
                // With email enabled, the entered login goes through login validation; otherwise
                // the provided or entered phone with its code is validated.
                if (fastLoginState is VkFastLoginState.EnterLogin && emailAvailable) {
                    validateLogin(fastLoginState.login)
                } else {
                    val phone: String
                    if (fastLoginState is VkFastLoginState.ProvidedUser) {
                        phone = fastLoginState.phone
                    } else {
                        phone = (fastLoginState as VkFastLoginState.EnterLogin)
                            .phone
                            .phoneWithCode
                    }

                    // Carries the raw phone, its formatted form for display, and the sid or an
                    // empty string.
                    val wrappedPhone = VerificationScreenData.Phone(
                        phone,
                        VkPhoneFormatUtils.formatPhone(context, phone),
                        validatePhoneSid.orEmpty()
                    )

                    validatePhoneDelegate.validatePhone(
                        wrappedPhone,
                        authMetaInfo ?: VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN),
                        authMetaInfo != null,
                        StatsCallback(fastLoginState)
                    ).addTo(disposables)
                }
            }
            is VkFastLoginState.LoadedUsers -> {
                // The index stays in range after reloads because getStateAfterReload coerces it;
                // onUserChanged stores whatever index the view reports.
                val user = fastLoginState.users[fastLoginState.selectedUserIndex]

                getSuperappAnalytics().trackEvent("onSilentAuth_Click", emptyMap())

                // Caches are cleared before auth so that any later reload fetches fresh user info.
                cachedSilentAuthInfoProvider.clearCache()
                silentAuthInProgress = false
                combinedSilentAuthInfoProvider.forEachProvider(ClearProviderAction)

                val modifiedUser: VkFastLoginModifiedUser? = user.modifiedUser
                // The handler path runs when the user was modified or when the library does not
                // handle the silent OAuth login itself; otherwise nothing more happens here and
                // silentAuthInProgress stays false.
                if (modifiedUser != null || !VkClientAuthLib.handleSilentOAuthLogin(user.silentAuthInfo)) {
                    // The host's meta info is kept and only its modifiedUser is replaced; without
                    // one, a FAST_LOGIN meta info is built.
                    val metaInfo = (authMetaInfo
                        ?.copy(
                            modifiedUser = modifiedUser
                        ) ?: VkAuthMetaInfo(
                            modifiedUser = modifiedUser,
                            silentAuthSource = SilentAuthSource.FAST_LOGIN
                        ))
                    silentAuthHandler
                        .authUser(user.silentAuthInfo, metaInfo)
                        .addTo(disposables)
                    // onResume checks this flag and, if it is set, restarts auth for the selected
                    // user by calling onContinueClick again.
                    silentAuthInProgress = true
                }
            }
        }
    }

    override fun onCountrySelected(country: Country) {
        val s = state
        // Ignored outside EnterLogin, since only that state has a phone with a country.
        if (s is VkFastLoginState.EnterLogin) {
            VKCLogger.i("[FastLoginPresenter] country selected $country")
            state = s.copy(phone = s.phone.copy(country = country))
            RegistrationFunnel.onSelectCountryDone(country.id.toString())
            view.selectCountry(country)
        }
    }

    override fun onDetach() {
        // clear() rather than dispose() keeps the composite usable for the subscriptions a later
        // onAttach adds.
        disposables.clear()
    }

    override fun onLegalInfoLinkClick(link: String) {
        VKCLogger.i("[FastLoginPresenter] show legal info url")
        legalInfoOpener.handleUrl(link)
    }

    override fun onOAuthServiceClick(service: VkOAuthService) {
        applyStatsTrack(byUser = true)
        VkClientAuthLib.onLoginServiceClicked(service)
    }

    override fun onPause() {
        paused = true
    }

    override fun onPhoneFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            updatePhoneSelector()
        }
    }

    override fun onResume() {
        paused = false
        // Resuming after silent auth was started repeats the continue action, which resets the
        // caches and starts auth again.
        if (silentAuthInProgress) {
            onContinueClick()
        }
    }

    override fun onSecondaryAuthClick() {
        val auth = secondaryAuth
        if (auth != null) {
            VKCLogger.i("[FastLoginPresenter] onSecondaryAuth ${auth.name}")
            VkClientAuthLib.onLoginServiceClicked(auth)
        } else {
            VKCLogger.e("[FastLoginPresenter] secondaryAuth=null")
        }
    }

    override fun onSelectCountryClick() {
        RegistrationFunnel.onSelectCountry()
        // Continue shows a progress indicator from subscription until the request terminates; the
        // chooser opens only after countries load.
        VkClientAuthLib.authModel
            .loadCountries()
            .doOnSubscribe { view.showContinueButtonProgress(true) }
            .doOnTerminate { hideCountryProgress() }
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                onNext = {
                    view.showCountryChooser(it)
                },
                onCommonError = {
                    VKCLogger.e("[FastLoginPresenter]", it.error)
                    it.show(CountryErrorShow(this, it.error))
                }
            ).addTo(disposables)
    }

    override fun onTermsMoreClick() {
        view.hideKeyboard()
        // The consent screen is opened 120 ms after the hideKeyboard call.
        ThreadUtils.runUiThreadDelayed(ConsentScreenRunnable(this), 120)
        VKCLogger.i("[FastLoginPresenter] show consent screen")
    }

    fun onTertiaryButtonClick() {
        VkClientAuthLib.forEachClientCallback(TertiaryButtonClickAction.instance)
    }

    override fun onUserChanged(index: Int) {
        val s = state
        if (s is VkFastLoginState.LoadedUsers) {
            // Mutates the state in place; the reassignment below does not notify the state
            // listener because the instance is the same.
            s.selectedUserIndex = index
            state = s
            view.selectUser(index)
        }
    }

    override fun onUserClicked(index: Int) {
        view.scrollToPosition(index)
        onUserChanged(index)
    }

    override fun providePreFillNumber(country: Country, phoneWithoutCode: String) {
        // The values are always stored for later states, but the visible state changes only when
        // the screen is already in EnterLogin.
        preFillCountry = country
        preFillPhoneWithoutCode = phoneWithoutCode
        if (state is VkFastLoginState.EnterLogin) {
            val phone = VkAuthPhone(country, phoneWithoutCode)
            // force = true makes later reloads keep this state unless they are forced.
            state = VkFastLoginState.EnterLogin(phone = phone, force = true)
            updateViewState()
        }
    }

    override fun provideUser(phone: String, name: String?, phoneMask: String?) {
        // The values are always stored so that later reloads with no users end in ProvidedUser;
        // the visible state changes only from EnterLogin or ProvidedUser.
        providedPhone = phone
        providedName = name
        providedPhoneMask = phoneMask
        val s = state
        if (s is VkFastLoginState.EnterLogin || s is VkFastLoginState.ProvidedUser) {
            state = VkFastLoginState.ProvidedUser(
                phone = phone,
                name = name,
                phoneMask = phoneMask
            )
            updateViewState()
        }
    }

    override fun provideUsers(users: List<VkSilentAuthUiInfo>) {
        // A host-supplied list turns off auto-loading and cancels any pending load, so a
        // background result cannot replace it.
        disableAutoLoadFlag = true

        usersDisposable?.dispose()
        usersDisposable = null

        state = if (users.isNotEmpty()) {
            VkFastLoginState.LoadedUsers(users, 0, true)
        } else {
            // Example: if the last non-loading state was LoadedUsers, the cast gives null and the
            // new input gets the prefill or default country with an empty number.
            val lastState = lastNotLoadingState as? VkFastLoginState.EnterLogin
            VkFastLoginState.EnterLogin(
                lastState?.phone ?: VkAuthPhone(preFillCountry ?: defaultCountry, ""),
                false,
                emailAvailable,
                lastState?.login ?: ""
            )
        }

        updateViewState()
    }

    override fun reload(forceLoadUsers: Boolean, showLoader: Boolean) {
        val s = state
        val noNeedData = s is VkFastLoginState.NoNeedData
        val isForce = s is VkFastLoginState.EnterLogin && s.force

        // No reload happens while NoNeedData or a forced EnterLogin is shown, unless the caller
        // forces loading. This keeps states chosen explicitly by the host from being
        // replaced.
        if ((noNeedData || isForce) && !forceLoadUsers) {
            return
        }

        usersDisposable?.dispose()
        // Any failure while loading is logged and replaced by an empty list, so the chain falls
        // through to the fallback state instead of erroring.
        usersDisposable = Observable.fromCallable { loadSilentAuthUsers() }
            .doOnError(SilentAuthErrorAction.instance::invoke)
            .onErrorReturn(EmptyListAction.instance::invoke)
            .map {
                VKCLogger.i("[FastLoginPresenter] loaded silent users info, size: ${it.size}")
                getStateAfterReload(it)
            }
            .let {
                // This runs when the chain is built, synchronously inside reload, so
                // restoreUserState after any reload loads again instead of restoring a stale list.
                lastLoadedUsers = null
                // The state stream is combined with the OAuth availability resolver under a
                // 2-second timeout.
                oauthServicesAvailabilityResolver.combineUntilListToggleEnabledWithTimeout(2, TimeUnit.SECONDS, it)
            }
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(LoadingStateAction(showLoader, this)::invoke)
            .subscribe {
                state = it
                updateViewState()
                // External services are always shown for EnterLogin; for other states, they are
                // hidden only when a secondary auth button exists.
                if (it is VkFastLoginState.EnterLogin) {
                    view.showExternalServices(externalServices)
                } else if (secondaryAuth != null) {
                    view.hideExternalServices()
                } else {
                    view.showExternalServices(externalServices)
                }
            }
            .addTo(disposables)
    }

    override fun reloadWithCacheClear(forceLoadUsers: Boolean, showLoader: Boolean) {
        cachedSilentAuthInfoProvider.clearCache()
        silentAuthInProgress = false
        combinedSilentAuthInfoProvider.forEachProvider(ClearProviderAction)
        reload(forceLoadUsers, showLoader)
    }

    override fun removeSingleEmptyPhoto(remove: Boolean) {
        removeSingleEmptyPhoto = remove
    }

    override fun removeVkcLogo(remove: Boolean) {
        val updatedMode = if (remove) {
            VkFastLoginContract.ToolbarMode.PHONE_TEXT
        } else {
            VkFastLoginContract.ToolbarMode.VKC_LOGO
        }
        // Nothing is redrawn when the mode is unchanged; otherwise only phone input and loading
        // layouts are redrawn, because they are the ones that show toolbarMode.
        if (updatedMode != toolbarMode) {
            toolbarMode = updatedMode
            val fastLoginState = state
            if (fastLoginState is VkFastLoginState.EnterLogin && !fastLoginState.isEmailAvailable) {
                view.showEnterPhone(VkFastLoginContract.InputUiInfo(toolbarMode))
                view.applyTertiaryButtonState(tertiaryButtonConfig)
            } else if (fastLoginState is VkFastLoginState.UsersLoading) {
                val uiInfo = VkFastLoginContract.LoadingUiInfo(toolbarMode, secondaryAuth != null)
                // The loading variant depends on whether either provider reports that users can
                // exist, the same rule updateViewState uses.
                if (!cachedSilentAuthInfoProvider.canUsersExist() && !combinedSilentAuthInfoProvider.canUsersExist()) {
                    view.showNoUsersExistProgress(uiInfo)
                    view.applyTertiaryButtonState(tertiaryButtonConfig)
                } else {
                    view.showUsersExistProgress(uiInfo)
                    view.applyTertiaryButtonState(tertiaryButtonConfig)
                }
            }
        }
    }

    fun restoreState(savedState: Parcelable?) {
        // Expects the SavedState produced by saveState; any other value, including null, fails
        // this cast.
        savedState as SavedState
        providedPhone = savedState.providedPhone
        providedName = savedState.providedName
        providedPhoneMask = savedState.providedPhoneMask
        // Assigned through the setter, so a registered listener hears the restored state; the view
        // is redrawn later by onAttach.
        state = savedState.state
        val lastState = savedState.lastNotLoadingState
        // saveState stores UsersLoading in place of null, so it is mapped back to null here.
        lastNotLoadingState = if (lastState !is VkFastLoginState.UsersLoading) {
            lastState
        } else {
            null
        }
        // Fields not in SavedState, such as emailAvailable, toolbarMode and authMetaInfo, keep
        // their current values.
        preFillCountry = savedState.preFillCountry
        preFillPhoneWithoutCode = savedState.preFillPhoneWithoutCode
        secondaryAuth = savedState.secondaryAuth
        validatePhoneSid = savedState.validatePhoneSid
        removeSingleEmptyPhoto = savedState.removeSingleEmptyPhoto
        hideAlternativeAuth = savedState.hideAlternativeAuth
        tertiaryButtonConfig = savedState.tertiaryButtonConfig
        silentAuthInProgress = savedState.silentAuthInProgress
        credentialsWereChecked = savedState.credentialsWereChecked
    }

    override fun restoreUserState() {
        // Returns to the user list stashed by setEnterPhoneOnly if there is one; otherwise it
        // starts a normal, non-forced reload.
        lastLoadedUsers?.let {
            state = it
            updateViewState()
        } ?: run {
            reload(false)
        }
    }

    fun saveState(): SavedState? {
        return SavedState(
            providedPhone = providedPhone,
            providedName = providedName,
            providedPhoneMask = providedPhoneMask,
            state = state,
            lastNotLoadingState = lastNotLoadingState ?: VkFastLoginState.UsersLoading,
            preFillCountry = preFillCountry,
            preFillPhoneWithoutCode = preFillPhoneWithoutCode,
            secondaryAuth = secondaryAuth,
            validatePhoneSid = validatePhoneSid,
            removeSingleEmptyPhoto = removeSingleEmptyPhoto,
            hideAlternativeAuth = hideAlternativeAuth,
            tertiaryButtonConfig = tertiaryButtonConfig,
            silentAuthInProgress = silentAuthInProgress,
            credentialsWereChecked = credentialsWereChecked
        )
    }

    override fun setAuthMetaInfo(authMetaInfo: VkAuthMetaInfo?) {
        this.authMetaInfo = authMetaInfo
    }

    override fun setCallback(callback: VkFastLoginView.FastLoginViewCallback) {
        viewCallback = callback
    }

    fun setCredentialsLoader(credentialsLoader: VkCredentialsManager.Loader?) {
        this.credentialsLoader = credentialsLoader
    }

    override fun setDisableAutoLoad(disableAutoLoad: Boolean) {
        this.disableAutoLoadFlag = disableAutoLoad
    }

    override fun setEmailAvailable(loginSource: String?) {
        emailAvailable = true
        this.loginSource = loginSource
        // Only a current EnterLogin is switched to login input now; EnterLogin states built later
        // read emailAvailable themselves.
        val loginState = state as? VkFastLoginState.EnterLogin
        if (loginState != null) {
            state = loginState.copy(isEmailAvailable = true)
            updateViewState()
        }
    }

    override fun setEnterPhoneOnly() {
        disableAutoLoadFlag = true
        usersDisposable?.dispose()
        usersDisposable = null
        val fastLoginState = state
        // The loaded list is kept so restoreUserState can bring it back after the phone-only
        // screen.
        if (fastLoginState is VkFastLoginState.LoadedUsers) {
            lastLoadedUsers = fastLoginState
        }
        val phone = VkAuthPhone(
            preFillCountry ?: defaultCountry,
            preFillPhoneWithoutCode ?: ""
        )
        // force = true protects this input from non-forced reloads, for example the one in
        // onAttach.
        state = VkFastLoginState.EnterLogin(
            phone = phone,
            force = true,
            isEmailAvailable = emailAvailable
        )
        updateViewState()
    }

    internal fun setExternalServices(value: List<VkOAuthService>) {
        externalServices = value
        // The combined provider is rebuilt so the next load includes the new services, and the
        // view is redrawn at once.
        combinedSilentAuthInfoProvider = createSilentAuthProvider(externalServices)
        updateViewState()
    }

    override fun setHideHeader(isHeaderHide: Boolean) {
        hideHeader = isHeaderHide
    }

    override fun setNoNeedData(userInfo: VkFastLoginNoNeedDataUserInfo?) {
        // Turns off auto-load and cancels the pending load, so only a forced reload can leave this
        // state.
        disableAutoLoadFlag = true
        usersDisposable?.dispose()
        usersDisposable = null
        state = VkFastLoginState.NoNeedData(userInfo)
        updateViewState()
    }

    fun setPhoneSelectorManager(phoneSelectorManager: VkPhoneSelectorManager?) {
        this.phoneSelectorManager = phoneSelectorManager
    }

    override fun setSecondaryAuth(secondaryAuth: VkOAuthService?) {
        this.secondaryAuth = secondaryAuth
        updateViewState()
    }

    override fun setStateChangeListener(listener: VkFastLoginStateChangeListener?) {
        // The new listener first receives the current state, before it receives any later changes.
        listener?.onStateChange(state.outState)
        stateChangeListener = listener
    }

    fun setTertiaryButtonConfig(config: TertiaryButtonConfig) {
        tertiaryButtonConfig = config
        view.applyTertiaryButtonState(config)
    }

    override fun setValidatePhoneSid(validatePhoneSid: String?) {
        this.validatePhoneSid = validatePhoneSid
    }

    /* Methods */

    internal fun askUserForCredentials(credentials: VkAuthCredentials) {
        // Failures while showing the confirmation dialog are only logged; the user then simply
        // types the input.
        try {
            UseCredentialRequester(context)
                .showUserConfirmCredentialDialog(ConfirmCredentialsAction(this, credentials), DeclineCredentialsAction)
        } catch (e: Throwable) {
            VKCLogger.e(e)
        }
    }

    internal fun useCredentials(credentials: VkAuthCredentials) {
        RegistrationFunnel.onSmartLockUseAgreed()
        if (emailAvailable) {
            // The username fills the active field, either login or phone without code.
            view.setLogin(credentials.username)
        } else {
            view.setPhoneWithoutCode(credentials.username)
        }
        // The password is assigned after the field is filled, so if filling fires the phone change
        // handler, which clears the password, the password still survives.
        password = credentials.password
    }

    internal fun onPhoneSelected(phone: String) {
        VKCLogger.d("[FastLoginPresenter] onPhoneSelected")
        view.showContinueButtonProgress(true)
        // Countries are loaded first so that PhoneCountriesLoadedAction can handle the picked
        // number against the country list; Continue shows progress meanwhile.
        VkClientAuthLib.authModel
            .loadCountries()
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                onNext = PhoneCountriesLoadedAction(this, phone),
                onCommonError = PhoneCountriesErrorAction(this)
            )
            .addTo(disposables)
    }

    private fun updateContinueButton(text: String) {
        // The same 4-character threshold applies to phone digits and to logins.
        view.setContinueButtonEnabled(text.length >= MIN_PHONE_LENGTH)
    }

    private fun loadSilentAuthUsers(): List<VkSilentAuthUiInfo> {
        // Builds UI entries for users from the external-service providers, giving each its border
        // color and service icon.
        val oAuthServiceInfos =
            combinedSilentAuthInfoProvider.getSilentAuthInfos().map {
                val oauthServiceInfo = VkOAuthServiceInfo.fromAuthInfo(it)

                val stripColorId = oauthServiceInfo?.silentBorderColor ?: 0
                // A missing border color gives 0, and 0 is passed as the stripe color without
                // resolving it.
                val stripColor = if (stripColorId != 0) {
                    val context = context
                    ContextCompat.getColor(context, stripColorId)
                } else {
                    0
                }

                val serviceIcon = getBitmap(
                    context,
                    oauthServiceInfo?.appIcon24
                        ?: com.vk.core.icons.sak.generated.R.drawable.vk_icon_logo_vk_color_28
                )
                VkSilentAuthUiInfo(it, null, stripColor, serviceIcon)
            }
        // Cached users come first, then external-service users. The flag passed as isEmpty is true
        // when external users exist, which adds the VK logo to each cached entry. Example: 2
        // cached and 1 external user give 3 entries, and the 2 cached ones carry the logo.
        return modifyUsersByService(
            cachedSilentAuthInfoProvider.getSilentAuthInfos(),
            oAuthServiceInfos.isNotEmpty()
        ) + oAuthServiceInfos
    }

    private fun updatePhoneSelector() {
        // Because the method always ends by setting credentialsWereChecked, showCleared starts
        // true from the second call onward and neither prompt runs again.
        var showCleared = credentialsWereChecked || phoneInputShown

        // Запрашиваем сохранённые учетные данные пользователя
        if (!showCleared && !credentialsWereChecked && credentialsLoader != null) {
            credentialsLoader?.showCredentialsSelector(
                CREDENTIALS_REQUEST_OPEN_INTENT_REQUEST_CODE,
                CREDENTIALS_NON_INTERACTIVE_REQUEST_CODE,
                PhoneSelectorCallback
            )
            credentialsWereChecked = true
            showCleared = true
        }

        // Запрашиваем номер телефона пользователя
        if (!showCleared && !phoneInputShown && (preFillPhoneWithoutCode.isNullOrEmpty())) {
            val manager = phoneSelectorManager
            if (manager != null) {
                manager.showPhoneSelector(
                    PHONE_PICKER_REQUEST_CODE,
                    PhoneSelectedCallback(this)
                )
            } else {
                if (emailAvailable) {
                    view.showLoginKeyboard()
                } else {
                    view.showPhoneKeyboard()
                }
            }
            phoneInputShown = true
        }
        credentialsWereChecked = true
    }

    // Загрузки
    private fun hideCountryProgress() {
        view.showContinueButtonProgress(false)
    }

    // Валидация
    private fun validateLogin(login: String) {
        view.hideIncorrectLoginError()
        // The login is checked with the server under Continue progress, which doFinally hides on
        // success, error or disposal.
        getSuperappApi()
            .auth
            .validateLogin(login, null, loginSource.orEmpty())
            .doOnSubscribe { view.showContinueButtonProgress(true) }
            .doFinally { hideLoginProgress() }
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                onNext = {
                    onValidateLoginSuccess(login, it)
                },
                onCommonError = {
                    if ((it.error as? VKApiExecutionException)?.code == 5400) {
                        RegistrationFunnel.onEmailRegistrationDenied()
                    } else {
                        RegistrationFunnel.onRegistrationEmailNotFound()
                    }
                    if (VkAuthErrorsUtils.isIOError(it.error)) {
                        it.show(ApiErrorRetry(this, it.error))
                    } else {
                        it.show(ApiErrorShow(this, it.error))
                    }
                }
            )
            .addTo(disposables)
    }

    private fun onValidateLoginSuccess(login: String, response: VkAuthValidateLoginResponse) {
        // The screen data gets an empty sid when none is returned, but validateEmail receives the
        // raw sid so that a null sid fails there.
        val sid = response.sid ?: ""
        when (response.result) {
            VkAuthValidateLoginResponse.ValidateResult.NEED_PASSWORD -> {
                // A password taken from saved credentials is passed to the password screen so it
                // can be pre-filled.
                router.openEnterPassword(VkAskPasswordEmailLoginData(login, password))
            }
            VkAuthValidateLoginResponse.ValidateResult.NEED_EMAIL_CONFIRM -> {
                RegistrationFunnel.onEmailRegistrationAllowed()
                // The email shown falls back to the login when the response has none.
                validateEmail(
                    VerificationScreenData.Email(login, response.email ?: login, sid),
                    response.sid
                )
            }
            VkAuthValidateLoginResponse.ValidateResult.NEED_PHONE_CONFIRM -> {
                // The phone shown falls back to the login when the response has none.
                val loginData = VerificationScreenData.Login(login, response.phone ?: login, sid)
                validatePhoneDelegate.validatePhone(
                    loginData,
                    authMetaInfo ?: VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN),
                    authMetaInfo != null
                ).addTo(disposables)
            }
            else -> {
            }
        }
    }

    private fun hideLoginProgress() {
        view.showContinueButtonProgress(false)
    }

    private fun validateEmail(email: VerificationScreenData.Email, sid: String?) {
        // A missing sid becomes an error Observable, so it goes through the same error handler and
        // retry UI as a failed request.
        val request: Observable<String> = if (sid != null) {
            getSuperappApi().auth.validateEmail(
                sid,
                true
            )
        } else {
            Observable.error(NullPointerException("sid must not be null"))
        }
        request.doOnSubscribe { view.showContinueButtonProgress(true) }
            .doFinally { hideEmailProgress() }
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                onNext = SidConfirmationAction(email, this),
                onCommonError = {
                    val error = it.error
                    VKCLogger.e("[FastLoginPresenter] email validation failed", error)
                    it.show(EmailErrorRetry(this, error))
                }
            ).addTo(disposables)
    }

    private fun hideEmailProgress() {
        view.showContinueButtonProgress(false)
    }

    // View
    internal fun updateViewState() {
        VKCLogger.d("[FastLoginPresenter] onViewStateChanged: $state")
        val fastLoginState = state
        if (fastLoginState is VkFastLoginState.UsersLoading) {
            val uiInfo = VkFastLoginContract.LoadingUiInfo(toolbarMode, secondaryAuth != null)
            if (!cachedSilentAuthInfoProvider.canUsersExist() && !combinedSilentAuthInfoProvider.canUsersExist()) {
                view.showNoUsersExistProgress(uiInfo)
                view.applyTertiaryButtonState(tertiaryButtonConfig)
            } else {
                view.showUsersExistProgress(uiInfo)
                view.applyTertiaryButtonState(tertiaryButtonConfig)
            }
            // The keyboard is hidden while loading, because no input is visible then.
            view.hideKeyboard()
        } else {
            lastNotLoadingState = fastLoginState
            view.hideProgress()
        }

        val isEnterLoginState = fastLoginState is VkFastLoginState.EnterLogin
        // A stale login error is hidden in every state except EnterLogin.
        if (!isEnterLoginState) {
            view.hideIncorrectLoginError()
        }
        if (fastLoginState is VkFastLoginState.LoadedUsers) {
            val users = fastLoginState.users
            // Example: with removeSingleEmptyPhoto set, one user with a null avatar gives true;
            // two users, or one with an avatar, give false.
            val single = removeSingleEmptyPhoto &&
                users.size == 1 &&
                users[0].avatarUrl.isNullOrEmpty()
            view.showUsers(fastLoginState.users, single, hideAlternativeAuth)
            view.selectUser(fastLoginState.selectedUserIndex)
            view.setContinueButtonEnabled(true)
            view.applyTertiaryButtonState(tertiaryButtonConfig)
            view.hideSecondaryAuth()
            try {
                // Showing the user list ends the fast-login performance measurement.
                val tracker = SuperAppKitPerformanceRouter.fastLoginTracker()
                tracker.end(context)
            } catch (e: Throwable) {
                // performance tracking failures are ignored
            }
        } else if (fastLoginState is VkFastLoginState.ProvidedUser) {
            view.showProvidedUser(fastLoginState.phone, fastLoginState.name, fastLoginState.phoneMask)
            view.applyTertiaryButtonState(tertiaryButtonConfig)
            view.setContinueButtonEnabled(true)
            view.hideSecondaryAuth()
        } else if (isEnterLoginState) {
            fastLoginState as VkFastLoginState.EnterLogin
            if (fastLoginState.isEmailAvailable) {
                // Login input always uses the VKC_LOGO toolbar, whatever toolbarMode is.
                view.showEnterLogin(VkFastLoginContract.InputUiInfo(VkFastLoginContract.ToolbarMode.VKC_LOGO))
                view.applyTertiaryButtonState(tertiaryButtonConfig)
                view.setLogin(fastLoginState.login)
                view.setContinueButtonEnabled(fastLoginState.login.length >= MIN_PHONE_LENGTH)
            } else {
                view.showEnterPhone(VkFastLoginContract.InputUiInfo(toolbarMode))
                view.applyTertiaryButtonState(tertiaryButtonConfig)
                view.selectCountry(fastLoginState.phone.country)
                view.setPhoneWithoutCode(fastLoginState.phone.phoneWithoutCode)
                // This uses the same 4-character threshold as updateContinueButton, so a restored
                // number enables Continue consistently.
                view.setContinueButtonEnabled(fastLoginState.phone.phoneWithoutCode.length >= MIN_PHONE_LENGTH)
            }

            val secondaryAuthTmp = secondaryAuth
            if (secondaryAuthTmp != null) {
                view.showSecondaryAuth(secondaryAuthTmp)
            } else {
                view.hideSecondaryAuth()
            }
            // Entering phone or login input gives the one-shot pickers their chance to run.
            updatePhoneSelector()
        } else if (fastLoginState is VkFastLoginState.NoNeedData) {
            view.showOnlyContinueButton(fastLoginState.userInfo)
            // The no-data layout always gets the empty tertiary button, not the stored config.
            view.applyTertiaryButtonState(TertiaryButtonConfig.EMPTY)
            view.setContinueButtonEnabled(true)
            view.hideSecondaryAuth()
            view.hideExternalServices()
        }
        // The alternative-auth button text is set after every redraw, whatever the state.
        view.setAlternativeAuthButtonText(
            context.getString(
                com.vk.auth.client.R.string.vk_auth_use_another_account
            )
        )
        applyStatsTrack(byUser = false)
    }

    private fun applyStatsTrack(byUser: Boolean) {
        // Reports at most one screen per presenter. A null result leaves trackedScreen null, so a
        // later redraw or OAuth click tries again with the state at that time.
        if (trackedScreen == null) {
            val (schemeStatSakEventScreen, itemsToTrack) =
                VkFastLoginStats.getEventAndFieldsByLoginState(state, authMetaInfo?.externalOauthService != null, byUser)
            trackedScreen = schemeStatSakEventScreen
            if (schemeStatSakEventScreen != null && !paused) {
                RegistrationFunnelsTracker.onScreenProceed(null, schemeStatSakEventScreen, itemsToTrack)
            }
        }
    }

    private fun createHandlerCallback() = HandlerCallback(this)

    private fun createSilentAuthProvider(serviceForProvider: List<VkOAuthService>): VkCombinedSilentAuthInfoProvider {
        // Services for which the factory returns no provider are skipped; for example, 3 services,
        // one without a provider, give a combined provider of 2.
        val providers = mutableListOf<CachedSilentAuthInfoProvider>()
        serviceForProvider
            .forEach {
                val provider = OAuthSilentInfoProviderFactory.get(it, context)
                if (provider != null) {
                    providers.add(provider)
                }
            }
        return VkCombinedSilentAuthInfoProvider(providers)
    }

    /**
     * Maps cached users to UI entries with no stripe color; the VK logo bitmap is attached only
     * when isEmpty is true.
     */
    private fun toSilentAuthUiInfos(list: List<SilentAuthInfo>, isEmpty: Boolean) =
        list.map {
            val logoImage = if (isEmpty) {
                val context = context
                getBitmap(
                    context,
                    com.vk.core.icons.sak.generated.R.drawable.vk_icon_logo_vk_color_28
                )
            } else {
                null
            }
            VkSilentAuthUiInfo(it, null, 0, logoImage)
        }.toCollection(ArrayList())

    private fun modifyUsersByService(list: List<SilentAuthInfo>, isEmpty: Boolean): List<VkSilentAuthUiInfo> {
        // The default image is loaded before the modifier check, and the !! below throws if the
        // drawable cannot be turned into a bitmap.
        val defaultImage = getBitmap(
            context,
            com.vk.core.icons.sak.generated.R.drawable.vk_icon_logo_vk_color_28
        )
        // With no users modifier configured, the users are mapped directly and nothing blocks.
        val modifier = VkClientAuthLib.fastLoginUsersModifier
            ?: return toSilentAuthUiInfos(list, isEmpty)

        // The calling background thread waits on this latch, which is handed to
        // ModifyUsersCallback together with the result holder.
        val taskSignal = CountDownLatch(1)
        val resultHolder = Ref.ObjectRef<List<VkSilentAuthUiInfo>?>()
        val modifierResult = ModifyUsersCallback(resultHolder, taskSignal)
        modifier.modifyUsers(context, list, modifierResult, defaultImage!!)
        // After 5 seconds without a signal, or when the holder is still null, the plain mapping is
        // used instead, so the load cannot hang.
        return if (taskSignal.await(5L, TimeUnit.SECONDS)) {
            resultHolder.element ?: toSilentAuthUiInfos(list, isEmpty)
        } else {
            toSilentAuthUiInfos(list, isEmpty)
        }
    }

    /**
     * Chooses the post-reload state in priority order: loaded users, then the provided user, then
     * a forced EnterLogin or NoNeedData kept as it was, then phone/login input.
     */
    private fun getStateAfterReload(list: List<VkSilentAuthUiInfo>): VkFastLoginState {
        val lastState = lastNotLoadingState
        return if (list.isNotEmpty()) {
            VkFastLoginState.LoadedUsers(
                users = list,
                selectedUserIndex = lastState.let {
                    if (it !is VkFastLoginState.LoadedUsers) {
                        0
                    } else {
                        it.selectedUserIndex
                    }
                }.coerceIn(0, list.lastIndex)
            )
        } else if (providedPhone != null) {
            VkFastLoginState.ProvidedUser(
                phone = providedPhone!!,
                name = providedName,
                phoneMask = providedPhoneMask
            )
        } else if (lastState is VkFastLoginState.EnterLogin && lastState.force) {
            lastState
        } else if (lastState is VkFastLoginState.NoNeedData) {
            lastState
        } else {
            // The phone and login are reused when the current state is EnterLogin; otherwise they
            // come from the prefill values, or the default country with empty text.
            val lastEnterLogin = state as? VkFastLoginState.EnterLogin

            VkFastLoginState.EnterLogin(
                phone = lastEnterLogin?.phone ?: VkAuthPhone(
                    preFillCountry ?: defaultCountry,
                    preFillPhoneWithoutCode ?: ""
                ),
                force = false,
                isEmailAvailable = emailAvailable,
                login = lastEnterLogin?.login ?: ""
            )
        }
    }

    /**
     * Carries the presenter fields that survive recreation; writeToParcel and createFromParcel
     * must keep the same field order and encodings.
     */
    class SavedState(
        val providedPhone: String?,
        val providedName: String?,
        val providedPhoneMask: String?,
        val state: VkFastLoginState,
        val lastNotLoadingState: VkFastLoginState,
        val preFillCountry: Country?,
        val preFillPhoneWithoutCode: String?,
        val secondaryAuth: VkOAuthService?,
        val validatePhoneSid: String?,
        val removeSingleEmptyPhoto: Boolean,
        val hideAlternativeAuth: Boolean,
        val tertiaryButtonConfig: TertiaryButtonConfig,
        val silentAuthInProgress: Boolean,
        val credentialsWereChecked: Boolean
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(providedPhone)
            dest.writeString(providedName)
            dest.writeString(providedPhoneMask)
            // Flag 0 writes the nested parcelables without extra write flags; the reader casts to
            // non-null for both states and for tertiaryButtonConfig.
            dest.writeParcelable(state, 0)
            dest.writeParcelable(lastNotLoadingState, 0)
            dest.writeParcelable(preFillCountry, 0)
            dest.writeString(preFillPhoneWithoutCode)
            // The service is stored by its enum name; on reading, safeValueOf turns the name, or
            // its absence, back into a value.
            dest.writeString(secondaryAuth?.name)
            dest.writeString(validatePhoneSid)
            // These two booleans are written as Int 1/0, while the last two use the compat boolean
            // writer; each reader mirrors the matching encoding.
            dest.writeInt(if (removeSingleEmptyPhoto) 1 else 0)
            dest.writeInt(if (hideAlternativeAuth) 1 else 0)
            dest.writeParcelable(tertiaryButtonConfig, 0)
            dest.writeBooleanCompat(silentAuthInProgress)
            dest.writeBooleanCompat(credentialsWereChecked)
        }

        override fun describeContents() = 0

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel) = SavedState(
                    providedPhone = source.readString(),
                    providedName = source.readString(),
                    providedPhoneMask = source.readString(),
                    state = source.readParcelable(VkFastLoginState::class.java.classLoader)!!,
                    lastNotLoadingState = source.readParcelable(VkFastLoginState::class.java.classLoader)!!,
                    preFillCountry = source.readParcelable(Country::class.java.classLoader),
                    preFillPhoneWithoutCode = source.readString(),
                    secondaryAuth = VkOAuthService.safeValueOf(source.readString()),
                    validatePhoneSid = source.readString(),
                    removeSingleEmptyPhoto = source.readInt() != 0,
                    hideAlternativeAuth = source.readInt() != 0,
                    tertiaryButtonConfig = source.readParcelable(TertiaryButtonConfig::class.java.classLoader)!!,
                    silentAuthInProgress = source.readBooleanCompat(),
                    credentialsWereChecked = source.readBooleanCompat()
                )

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Minimum input length for enabling Continue, for both phone digits and logins.
         */
        private const val MIN_PHONE_LENGTH = 4

        /**
         * onActivityResult claims results only for these three codes; a host code equal to one of
         * them would be consumed here.
         */
        private const val PHONE_PICKER_REQUEST_CODE = 18034
        private const val CREDENTIALS_REQUEST_OPEN_INTENT_REQUEST_CODE = 18035
        private const val CREDENTIALS_NON_INTERACTIVE_REQUEST_CODE = 18036
        /**
         * Extra key put into the phone picker result intent to mark it as handled.
         */
        private const val ACTIVITY_RESULT_HANDLED = "VkAuthLib__activityResultHandled"

        private fun getBitmap(context: Context, @DrawableRes id: Int): Bitmap? {
            // Returns null when the drawable cannot be resolved; otherwise it renders the drawable
            // at its intrinsic size.
            return AppCompatResources.getDrawable(context, id)?.toBitmap()
        }
    }
}
