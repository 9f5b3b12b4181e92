/*
 * Runs the phone-entry step of an auth flow by holding the chosen country and the number typed
 * without its country code, and pushing both into the attached view. Continuing, or picking a
 * number from the phone selector, leads to onPhoneEnterCompleted, which builds "+<code><number>"
 * and validates it through ValidatePhoneHelper. On success, onValidatePhoneSuccess routes onward
 * by the presenterInfo variant (Auth, SignUp or Validate); on failure, onValidatePhoneFail records
 * funnel events and shows a dialog or an inline error. Subscriptions made in attachView end on
 * detach, while network requests end only on destroy, so their callbacks reach the view through
 * the nullable view property.
 */
package com.vk.auth.enterphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.uierrors.UiErrorData
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SupportReason
import com.vk.auth.main.VkPhoneSelectorManager
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.utils.CodeStateUtils
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.utils.isFloodError
import com.vk.auth.verification.base.states.CodeState
import com.vk.core.extensions.toUri
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.collectInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import com.vk.auth.common.R
import io.reactivex.rxjava3.core.Observable

/**
 * Presenter for the phone screen; presenterInfo picks the flow and supplies the sid, and the
 * optional phoneSelectorManager offers device phone numbers when the field starts empty.
 */
@Suppress("Detekt.LongParameterList")
class EnterPhonePresenter(
    private val presenterInfo: EnterPhonePresenterInfo,
    private val phoneSelectorManager: VkPhoneSelectorManager?,
    savedState: Bundle?
) : BaseAuthPresenter<EnterPhoneContract.View>(), EnterPhoneContract.Presenter, TermsPresenter {

    /**
     * Makes the selector appear at most once per presenter instance, even across repeated
     * attachView calls; it is not saved in the Bundle, so a recreated presenter can offer the
     * selector again.
     */
    private var phoneSelectorShown: Boolean = false

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE

    /**
     * Starts as true, and this class never assigns it.
     */
    override var termsAreConfirmed: Boolean = true

    /**
     * Handler for the dialog's support button: the Validate flow opens support with its isAuth
     * flag and the phone, and every other flow opens account restore for that phone.
     */
    private val onAlreadyUsedPhone: (String?) -> Unit = { phone ->
        if (presenterInfo is EnterPhonePresenterInfo.Validate) {
            authRouter.openSupport(SupportReason.AlreadyUsedPhone(presenterInfo.isAuth, phone))
        } else {
            authRouter.openRestore(RestoreReason.AlreadyUsedPhone(phone))
        }
    }

    /**
     * Picks the first available country: the one saved in the Bundle, then the SignUp pre-fill,
     * then authModel.predictCountry(). For example, an Auth flow with no saved state starts with
     * the predicted country.
     */
    private var chosenCountry: Country = savedState?.getParcelable(KEY_CHOSEN_COUNTRY)
        ?: (presenterInfo as? EnterPhonePresenterInfo.SignUp)?.preFillCountry
        ?: authModel.predictCountry()

    /**
     * Uses the same order as chosenCountry, ending at VALUE_PHONE_WITHOUT_CODE_DEFAULT; attachView
     * offers the phone selector only while this value is empty.
     */
    private var phoneWithoutCode: String = savedState?.getString(KEY_PHONE_WITHOUT_CODE)
        ?: (presenterInfo as? EnterPhonePresenterInfo.SignUp)?.preFillPhoneWithoutCode
        ?: VALUE_PHONE_WITHOUT_CODE_DEFAULT

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Only REQUEST_CODE_PHONE_PICK is handled here, and every other request code is passed to
        // the base presenter.
        return when (requestCode) {
            REQUEST_CODE_PHONE_PICK -> {
                // A cancelled pick or a missing Intent is ignored but still reported as handled.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If the manager is absent or finds no phone in the Intent, nothing further
                    // happens.
                    phoneSelectorManager?.extractPhoneFromActivityResult(data)?.let(::onPhoneSelected)
                }
                true
            }
            else -> super<BaseAuthPresenter>.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onChooseCountryClick() {
        RegistrationFunnel.onSelectCountry()
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.CHOOSE_COUNTRY_BUTTON)
        showCountryChooser()
    }

    override fun onContinueClick() {
        // Shorter input locks the button and sends nothing; for example, if getPhoneMinLength()
        // returned 7, a 6-digit entry stays locked until a seventh digit is typed.
        val isPhoneLengthValid = phoneWithoutCode.length >= authModel.getPhoneMinLength()
        view?.lockContinueButton(!isPhoneLengthValid)
        when {
            isPhoneLengthValid -> onPhoneEnterCompleted(
                chosenCountry,
                phoneWithoutCode
            )
        }
    }

    @VisibleForTesting
    internal fun onPhoneEnterCompleted(chosenCountry: Country, phoneWithoutCode: String) {
        view?.hideIncorrectPhoneError()
        // The country code and local part are joined after a plus sign, so code 44 with
        // "7700900123" gives "+447700900123".
        val phone = "+${chosenCountry.code}$phoneWithoutCode"
        // The Validate flow never requests libverify; other flows follow authModel.libverifyInfo.
        val useLibverify = if (presenterInfo is EnterPhonePresenterInfo.Validate) false else authModel.libverifyInfo.useLibverify
        // True for the Auth and SignUp flows, and for the Validate flow only when its isAuth is
        // set.
        val isAuthFlow = presenterInfo !is EnterPhonePresenterInfo.Validate || presenterInfo.isAuth
        val sid = presenterInfo.sid

        val validatePhoneSingle = ValidatePhoneHelper
            .validatePhone(
                ValidatePhoneHelper.ValidationInfo(
                    sid = sid,
                    phone = phone,
                    useLibverify = useLibverify,
                    isAuth = isAuthFlow,
                    forceShowPhoneValidation = signUpData.forcePhoneValidation
                )
            ).onErrorResumeNext {
                // On a flood error with a known sid, continue with SMS validation instead of failing
                val isFlood = it is VKApiExecutionException && it.isFloodError()
                // The substituted result reuses the sid, sets both validation types to SMS and
                // uses CodeState.DEFAULT_DELAY, so the success path routes to SMS code entry.
                // Without a sid, or for any other error, the error passes on to the error handling
                // below.
                return@onErrorResumeNext when {
                    isFlood && sid != null -> Observable.just(
                        VkAuthValidatePhoneResult(
                            sid,
                            false,
                            VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
                            VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
                            CodeState.DEFAULT_DELAY,
                            null,
                            0,
                            null,
                            null,
                            null
                        )
                    )
                    else -> Observable.error(it)
                }
            }

        // Tied to destroy rather than detach, so a request still in flight keeps running if the
        // view detaches. Input-type API errors are given to DefaultInputApiErrorViewDelegate,
        // which maps them to this presenter's incorrect-phone, already-used and generic input
        // handlers.
        disposeOnDestroy(
            validatePhoneSingle
                .withProgress()
                .subscribeWithApiErrorHandle(
                    commonApiErrorHandler,
                    {
                        // Uses the country and phone captured when the request started, not the
                        // fields, which the user may have changed since.
                        onValidatePhoneSuccess(chosenCountry, phone, it)
                    },
                    { onValidatePhoneFail(chosenCountry, phone, phoneWithoutCode, it) },
                    DefaultInputApiErrorViewDelegate(
                        onCodePhoneParamPhone = ::onIncorrectPhoneInput,
                        onCodePhoneAlreadyUsed = { uiErrorData -> onPhoneAlreadyUsedInput(phone, uiErrorData) },
                        onDefaultInputApiError = { uiErrorData -> showInputErrorFromInput(uiErrorData) }
                    )
                )
        )
    }

    @VisibleForTesting
    internal fun onValidatePhoneSuccess(
        country: Country,
        phone: String,
        validatePhoneResult: VkAuthValidatePhoneResult
    ) {
        // A country other than the predicted one is recorded by id in the funnel; this relies on
        // Country equality.
        if (country != authModel.predictCountry()) {
            RegistrationFunnel.onProceedOtherCountryCode(country.id.toString())
        }

        statSender.onValidatePhoneSuccess()
        statSender.onScreenSuccess(authScreen)
        // The formatted number is passed as phoneMask to the Auth and Validate routes, not to the
        // SignUp route.
        val formattedPhone = VkPhoneFormatUtils.formatPhone(appContext, phone)
        when (presenterInfo) {
            is EnterPhonePresenterInfo.Auth -> if (validatePhoneResult.libverifySupport) {
                // When the result supports libverify, the Auth flow opens the libverify screen,
                // carrying the result's sid and externalId.
                ValidatePhoneHelper.routing(
                    authRouter = authRouter,
                    libverifyData = LibverifyScreenData.Auth(
                        phone = phone,
                        sid = validatePhoneResult.sid,
                        externalId = validatePhoneResult.externalId,
                        authState = presenterInfo.authState,
                        phoneMask = formattedPhone
                    )
                )
            } else {
                // Otherwise the Auth flow opens the base code check, with a CodeState derived from
                // the validation result.
                ValidatePhoneHelper.routing(
                    authRouter,
                    openBaseCheckData = ValidatePhoneHelper.OpenBaseCheckData(
                        authState = presenterInfo.authState,
                        phoneMask = formattedPhone,
                        sid = validatePhoneResult.sid,
                        codeState = CodeStateUtils.getCodeStateFromValidatePhone(validatePhoneResult),
                        false
                    )
                )
            }

            is EnterPhonePresenterInfo.SignUp -> ValidatePhoneHelper.routing(
                signUpStrategy,
                ValidatePhoneHelper.OnPhoneEnteredInternalData(
                    country = country,
                    phone = phone,
                    phoneValidationResult = validatePhoneResult
                )
            )

            is EnterPhonePresenterInfo.Validate -> ValidatePhoneHelper.routing(
                authRouter = authRouter,
                serviceValidationOTP = ValidatePhoneHelper.ServiceValidationOTPConfirmData(
                    phone = phone,
                    phoneMask = formattedPhone,
                    sid = validatePhoneResult.sid,
                    isAuth = presenterInfo.isAuth,
                    codeState = CodeStateUtils.getCodeStateFromValidatePhone(validatePhoneResult)
                )
            )
        }
    }

    @VisibleForTesting
    internal fun onPhoneSelected(phone: String) {
        // Loads the country list, which is needed to split the picked number into a country and a
        // local part.
        val loadCountriesSingle = authModel.loadCountries()
        disposeOnDestroy(
            loadCountriesSingle
                .withProgress(false)
                .subscribeWithApiErrorHandle(
                    commonApiErrorHandler,
                    { countries ->
                        val phoneExtraction = VkPhoneFormatUtils.extractPhone(countries, phone)
                        // May be null when no listed country matches; the current country is then
                        // kept, but the phone field is still overwritten below.
                        val oldChosenCountry = phoneExtraction.first
                        val phoneWoCode = phoneExtraction.second
                        oldChosenCountry?.also {
                            chosenCountry = it
                            RegistrationFunnel.onSelectCountryDone(it.id.toString())
                            // Updates the field, the funnel and the view together, in the same way
                            // as a pick from the country chooser.
                            view?.showCountry(it)
                        }
                        phoneWithoutCode = phoneWoCode
                        view?.showPhoneWithoutCode(phoneWoCode)

                        // Submits automatically only when both a country and a non-empty local
                        // part were found; otherwise the user must press continue.
                        if (oldChosenCountry != null && phoneWoCode.isNotEmpty()) {
                            onPhoneEnterCompleted(oldChosenCountry, phoneWoCode)
                        }
                    },
                    { commonError ->
                        VKCLogger.e(commonError.error)
                        // A failed country load is logged and shown, and the picked number is
                        // dropped.
                        commonError.show()
                    }
                )
        )
    }

    @VisibleForTesting
    internal fun onValidatePhoneFail(
        country: Country,
        phone: String,
        phoneWithoutCode: String,
        commonError: CommonApiError
    ) {
        // Each failure is first reported to statSender, for the validation step and for the
        // screen.
        val error = commonError.error
        statSender.onValidatePhoneError(error)
        statSender.onScreenFail(authScreen, error)

        val errorIsExecution = error is VKApiExecutionException
        // Null for errors that are not API execution errors; the checks below rely on
        // errorIsExecution for those.
        val errorCode = (error as? VKApiExecutionException)?.code

        // Funnel events are recorded only in the SignUp flow; other flows go straight to showing
        // the error.
        if (presenterInfo is EnterPhonePresenterInfo.SignUp) {
            RegistrationFunnel.onSendSmsFailed()
            when {
                // A non-API failure, such as one on the network side, is counted as a loading
                // error rather than a server error.
                !errorIsExecution -> RegistrationFunnel.onScreenLoadingError()
                // An invalid number is tracked with both the local part and the country name.
                errorCode == VK_API_ERROR_INVALID_PHONE_NUMBER -> {
                    RegistrationFunnel.onIncorrectPhone(
                        listOf(
                            TrackingElement.Registration.PHONE_NUMBER to PhoneNumberTrackingValue(country, phoneWithoutCode),
                            TrackingElement.Registration.SELECT_COUNTRY_NAME to CountryNameTrackingValue(country)
                        ).collectInfo()
                    )
                }
                errorCode == VK_API_ERROR_PHONE_ALREADY_USED -> {
                    RegistrationFunnel.onExistingPhoneNumber()
                }
                else -> RegistrationFunnel.onCommonServerError()
            }
        }

        // The lambda decides how the error is shown; an already-used number opens a dialog, an
        // invalid number shows the inline error, and everything else is shown through showError.
        commonError.show {
            // Detailed text is computed for every case, but the invalid-number branch does not use
            // it.
            val errorData = VkAuthErrorsUtils.getDetailedError(appContext, error, true)
            when {
                // No OK callback is passed, so the dialog is cancelable, and its support button
                // runs onAlreadyUsedPhone for this flow.
                error is VKApiExecutionException && error.code == VK_API_ERROR_PHONE_ALREADY_USED -> onPhoneAlreadyUsed(
                    phone,
                    null,
                    onAlreadyUsedPhone,
                    errorData.text
                )
                error is VKApiExecutionException && error.code == VK_API_ERROR_INVALID_PHONE_NUMBER -> {
                    view?.showIncorrectPhoneError()
                }
                else -> view?.showError(errorData)
            }
        }
    }

    override fun onPhoneAlreadyUsed(
        phone: String?,
        onOkClick: (() -> Unit)?,
        onRestoreClick: (String?) -> Unit,
        message: String
    ) {
        // The busy-number funnel events are sent only in the Validate flow.
        val isValidate = presenterInfo is EnterPhonePresenterInfo.Validate
        if (isValidate) {
            RegistrationFunnel.onProceedToVerificationBusyNumber()
        }
        // The "new number" button runs onOkClick and the support button passes the phone to
        // onRestoreClick; both callers in this class pass a null onOkClick, so their dialogs are
        // always cancelable.
        view?.showDialog(
            getString(R.string.vk_auth_error),
            message,
            getString(R.string.vk_auth_sign_up_account_apply_new_number),
            onOkClick,
            getString(R.string.vk_auth_sign_up_account_unavailable_go_to_support),
            { onRestoreClick(phone) },
            onCancelListener = {
                if (isValidate) {
                    // Cancelling the dialog in the Validate flow records the return from the
                    // busy-number step.
                    RegistrationFunnel.onReturnFromVerificationBusyNumber()
                }
            },
            isCancelable = onOkClick == null
        )
    }

    /**
     * The privacy link depends on the ISO code of the chosen country.
     */
    override fun onPrivacyLinkCLick() {
        superappLinksBridge.openTermsUri(
            appContext,
            authModel.getPrivacyLink(chosenCountry.isoCode).toUri()
        )
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.PRIVACY_LINK)
    }

    /**
     * Saves the two values that the field initializers read back from savedState.
     */
    override fun onSaveState(outState: Bundle) {
        super<BaseAuthPresenter>.onSaveState(outState)
        outState.putParcelable(KEY_CHOSEN_COUNTRY, chosenCountry)
        outState.putString(KEY_PHONE_WITHOUT_CODE, phoneWithoutCode)
    }

    /**
     * The terms link depends on the ISO code of the chosen country.
     */
    override fun onTermsLinkClick() {
        superappLinksBridge.openTermsUri(
            appContext,
            authModel.getTermsLink(chosenCountry.isoCode).toUri()
        )
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.TERMS_LINK)
    }

    override fun attachView(view: EnterPhoneContract.View) {
        super.attachView(view)

        view.showCountry(chosenCountry)

        // Offered once, and only while the field is empty, so restored or pre-filled input does
        // not trigger it.
        if (!phoneSelectorShown && phoneWithoutCode.isEmpty()) {
            // The pick can come back through this callback or through onActivityResult with the
            // same request code; both paths end in onPhoneSelected.
            phoneSelectorManager?.showPhoneSelector(REQUEST_CODE_PHONE_PICK, ::onPhoneSelected)
            phoneSelectorShown = true
        }

        // Shown after the selector check, so the view reflects the value current at attach time.
        view.showPhoneWithoutCode(phoneWithoutCode)

        // Receives choices made in the country chooser; this subscription ends on detach.
        disposeOnDetach(
            chooseCountryBus.events.subscribe {
                chosenCountry = it
                RegistrationFunnel.onSelectCountryDone(it.id.toString())
                // this.view is the presenter's nullable property; inside this lambda, view means
                // the attachView parameter.
                this.view?.showCountry(it)
            }
        )

        disposeOnDetach(
            view.observePhoneWithoutCode()
                .subscribe {
                    // Every text change updates the field and re-checks the length against
                    // getPhoneMinLength(), locking or unlocking continue.
                    phoneWithoutCode = it.text.toString()
                    val isPhoneLengthValid = phoneWithoutCode.length >= authModel.getPhoneMinLength()
                    this.view?.lockContinueButton(!isPhoneLengthValid)

                    // Editing clears any earlier incorrect-phone error.
                    view.hideIncorrectPhoneError()
                }
        )

        disposeOnDetach(
            view.observeCountry()
                .subscribe {
                    // A country change reported by the view only updates the field; unlike a
                    // chooser pick, it records no funnel event and does not call showCountry.
                    chosenCountry = it
                }
        )

        view.showPhoneKeyboard()
        // Runs on every attach, so the chooser's enabled state is refreshed each time the view
        // returns.
        loadCountriesAndToggleChooser()
    }

    /**
     * The error data is ignored, and only the inline incorrect-phone state is shown.
     */
    private fun onIncorrectPhoneInput(uiErrorData: UiErrorData.Input) {
        view?.showIncorrectPhoneError()
    }

    /**
     * Routes an input-level already-used error into the same dialog as the failure path, using the
     * server message.
     */
    private fun onPhoneAlreadyUsedInput(phone: String, uiErrorData: UiErrorData.Input) {
        onPhoneAlreadyUsed(
            phone,
            null,
            onAlreadyUsedPhone,
            uiErrorData.message
        )
    }

    private fun showInputErrorFromInput(uiErrorData: UiErrorData.Input) {
        view?.showInputError(uiErrorData.message)
    }

    /**
     * No progress indicator is attached, unlike showCountryChooser, which uses
     * withProgress(false).
     */
    private fun loadCountriesAndToggleChooser() {
        val loadCountriesSingle = authModel.loadCountries()
        disposeOnDestroy(
            loadCountriesSingle
                .subscribeWithApiErrorHandle(
                    commonApiErrorHandler,
                    { countries -> view?.setChooseCountryEnable(countries.size > 1) },
                    {
                        VKCLogger.e(it.error)
                        // A failed load leaves the chooser enabled, so pressing it calls
                        // showCountryChooser and loads the list again.
                        view?.setChooseCountryEnable(true)
                        it.show()
                    }
                )
        )
    }

    /**
     * Loads the list on each press rather than caching it, and opens the chooser only after a
     * successful load.
     */
    private fun showCountryChooser() {
        val loadCountriesSingle = authModel.loadCountries()
        disposeOnDestroy(
            loadCountriesSingle
                .withProgress(false)
                .subscribeWithApiErrorHandle(
                    commonApiErrorHandler,
                    {
                        view?.showCountryChooser(it)
                    },
                    {
                        val error = it.error
                        VKCLogger.e(error)
                        // CountryLoadErrorAction receives this presenter and the error, for the
                        // shown error to act on.
                        it.show(CountryLoadErrorAction(this, error))
                    }
                )
        )
    }

    companion object {
        /**
         * Shared by showPhoneSelector and onActivityResult, so that the pick result can be matched
         * to its request.
         */
        @VisibleForTesting
        internal const val REQUEST_CODE_PHONE_PICK = 18375

        /**
         * Bundle keys written in onSaveState and read by the field initializers.
         */
        private const val KEY_CHOSEN_COUNTRY = "VkAuthLib_chosenCountry"
        private const val KEY_PHONE_WITHOUT_CODE = "VkAuthLib_phoneWithoutCode"
        private const val VALUE_PHONE_WITHOUT_CODE_DEFAULT = ""

        /**
         * API error codes compared with VKApiExecutionException.code in onValidatePhoneFail.
         */
        private const val VK_API_ERROR_INVALID_PHONE_NUMBER = 1000
        private const val VK_API_ERROR_PHONE_ALREADY_USED = 1004
    }
}
