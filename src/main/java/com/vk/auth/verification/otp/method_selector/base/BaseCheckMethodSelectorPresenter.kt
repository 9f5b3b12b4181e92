/*
 * Drives an OTP verification screen where the user confirms a login with one of several methods
 * (SMS, call reset, email, push, code generator, reserve code, passkey or password). On attach,
 * the presenter either runs the method already in verificationMethodState or loads the list from
 * the repository and picks the entry with the lowest priority value; selectVerificationMethod then
 * asks the server to send a code or routes to another screen. Codes arrive from typing, from the
 * SMS receiver and retriever, or from the clipboard through messageProcessor, and auto-continue
 * hands a full-length code to useCode. The code and codeState setters refresh the view, codeState
 * is saved to the Bundle, and lastActiveCodeState remembers the last non-Loading state so a failed
 * send can restore it.
 */
package com.vk.auth.verification.otp.method_selector.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.UiThread
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.passkey.PasskeyAlternative
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.passkey.web.PasskeyWebAuthScreen
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.isNoAvailableValidateWays
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.auth.verification.otp.method_selector.OtpVerificationStat
import com.vk.auth.verification.otp.method_selector.clipboard.OtpClipboardManager
import com.vk.auth.verification.otp.method_selector.code.OtpMessageProcessor
import com.vk.auth.verification.otp.method_selector.data.MethodSelectorRepository
import com.vk.auth.verification.otp.method_selector.data.MethodSelectorRepositoryImpl
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodGeneralState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.auth.verification.otp.method_selector.data.mapToDomain
import com.vk.auth.verification.otp.method_selector.data.models.check.otp.CheckOtpRequestParams
import com.vk.auth.verification.otp.method_selector.data.models.send.otp.SendOtpResponse
import com.vk.auth.verification.otp.method_selector.sms.OtpSmsMessageHandler
import com.vk.auth.verification.otp.method_selector.sms.OtpSmsReceiver
import com.vk.registration.funnels.checkSubCode
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import com.vk.toggle.anonymous.SakFeatures
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Abstract presenter that subclasses finish by overriding useCode; verificationMethodState is
 * mutable and is overwritten each time a method is selected, and activityStarter is handed to the
 * SMS handler to launch the consent intent whose result returns through onActivityResult.
 */
abstract class BaseCheckMethodSelectorPresenter<V : CheckMethodSelectorContract.CheckView>(
    private var verificationMethodState: VerificationMethodState?,
    savedState: Bundle?,
    protected val sid: String,
    protected val info: CheckPresenterInfo,
    activityStarter: (Intent, Int) -> Unit
) : BaseAuthPresenter<V>(), CheckMethodSelectorContract.CheckPresenter<V> {

    /**
     * Set to true in this class only when a code comes from the message processor (SMS or
     * clipboard), never from typing.
     */
    protected var isCodeAutocomplete = false
    /**
     * Every assignment, from typing or from SMS, re-runs updateViewByState, so the continue button
     * lock always follows whether the code is blank.
     */
    protected var code: String = ""
        set(value) {
            field = value
            updateViewByState()
        }
    /**
     * Seeded from the saved Bundle, or Loading when there is none; the initializer writes the
     * backing field directly, so the setter does not run for this first value.
     */
    protected var codeState: MethodSelectorCodeState = restoreCodeState(savedState)
        set(value) {
            field = value
            updateViewByState()
            if (value !is MethodSelectorCodeState.Loading) {
                lastActiveCodeState = value
            }
        }
    /**
     * Must be declared after codeState so that codeState is already initialized here; a restored
     * non-Loading state becomes the fallback that showAuthError returns to.
     */
    private var lastActiveCodeState = if (codeState !is MethodSelectorCodeState.Loading) codeState else null

    protected val verificationStat = OtpVerificationStat(codeState, this, info)

    /**
     * Takes a property reference instead of a number, so the processor reads codeLength when it is
     * called and sees the digit count of the current codeState, not the one at construction.
     */
    val messageProcessor = OtpMessageProcessor(::codeLength)

    /**
     * Holds the shared repository object; loadCachedVerificationMethods calls the cache functions
     * on MethodSelectorRepositoryImpl directly instead of through this field.
     */
    protected val repository: MethodSelectorRepository = MethodSelectorRepositoryImpl

    /**
     * Only the two auth flows carry screen data; for any other info it is null, which gives a null
     * login to restore, an empty login to passkey and an early return from the PASSWORD branch.
     */
    private val verificationData: VerificationScreenData? = when (info) {
        is CheckPresenterInfo.MethodSelectorAuth -> info.verificationData
        is CheckPresenterInfo.PasswordLessAuth -> info.verificationData
        else -> null
    }

    /**
     * Text taken from the consent activity result is passed to messageProcessor.processMessage, so
     * SMS codes and clipboard codes share the same detection path.
     */
    private val smsMessageHandler = OtpSmsMessageHandler(
        verificationStat,
        activityStarter,
        messageProcessor::processMessage
    )
    /**
     * Registered in init and unregistered in onDestroy; each received broadcast makes the handler
     * start the SMS retrieve activity through activityStarter.
     */
    private val smsReceiver = OtpSmsReceiver(appContext, smsMessageHandler::startActivityForSmsRetrieve)
    private val smsRetrieverClient = SmsRetriever.getClient(appContext)
    private val clipboardManager = OtpClipboardManager(appContext)

    /**
     * Subclasses may override it; isAutoContinue treats zero as an unknown length and never
     * auto-submits in that case.
     */
    protected open val codeLength: Int
        get() = codeState.digitsCount

    /**
     * The detectedCode subscription lives until destroy rather than detach, so codes that arrive
     * while no view is attached still update code and may call useCode.
     */
    init {
        smsReceiver.register()

        messageProcessor.detectedCode
            .subscribe { onNewCodeReceivedFromSms(it) }
            .disposeOnDestroy()
    }

    /**
     * code is assigned before view.setCode, so when the view then reports its text change,
     * subscribeToCodeChanges sees the same value and skips it, and useCode runs only once for an
     * SMS code.
     */
    private fun onNewCodeReceivedFromSms(code: String) {
        isCodeAutocomplete = true
        this.code = code
        view?.setCode(code)

        if (isAutoContinue()) {
            useCode(code)
        }
    }

    /**
     * handleCommonErrors already consumes IO errors and every exception that is not a
     * VKApiExecutionException, so only API exceptions reach the branch below; when no validation
     * ways are left, the stat is sent and the dialog offers restore.
     */
    private fun handleGetVerificationMethodError(error: CommonApiError) {
        if (handleCommonErrors(error)) return

        val exception = error.error
        if (exception is VKApiExecutionException) {
            if (exception.isNoAvailableValidateWays()) {
                verificationStat.onNoAvailableFactors()
                error.show {
                    showNoMethodsDialog()
                }
            } else {
                error.show()
            }
        }
    }

    private fun handleVerificationMethodType(method: VerificationMethodTypes) {
        selectVerificationMethod(method)
    }

    /**
     * Clears the input so the user types a fresh code, records the failure, then falls back to
     * showCommonError for API errors the common handler did not take.
     */
    private fun onCheckOtpError(error: CommonApiError) {
        clearCodeInputEditText()
        verificationStat.onConfirmError(error.error)

        if (!handleCommonErrors(error)) {
            showCommonError(error)
        }
    }

    /**
     * For method selector auth the silent auth source is rewritten for email, push and passkey
     * states only, and other states keep the previous source; the strategy then continues the
     * login and the login is stored in signUpData. Other flows only log a debug message.
     */
    private fun onCheckOtpSuccess(response: EcosystemCheckOtpResponseDto) {
        verificationStat.onSuccessVerification()

        if (info is CheckPresenterInfo.MethodSelectorAuth) {
            when (codeState) {
                is MethodSelectorCodeState.Email -> signUpData.authMetaInfo = signUpData.authMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_EMAIL)
                is MethodSelectorCodeState.Push -> signUpData.authMetaInfo = signUpData.authMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_ECOSYSTEM_PUSH)
                is MethodSelectorCodeState.Passkey -> signUpData.authMetaInfo = signUpData.authMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_PASSKEY)
                else -> Unit
            }
            signUpStrategy.onCheckOtpInternal(info.verificationData, response, authActionsDelegate)
            signUpData.login = info.verificationData.login
        } else {
            IllegalStateException("This method should be used only for method selector auth.").throwExceptionInDebug()
        }
    }

    /**
     * Each send-success handler replaces Loading with a concrete state carrying the server's code
     * length, which also updates lastActiveCodeState, and then reports the new state to stats.
     */
    internal fun onSendOtpCallResetSuccess(response: SendOtpResponse) {
        codeState = MethodSelectorCodeState.CallReset(response.codeLength, response.info)
        sendStatsByState()
    }

    internal fun onSendOtpEmailSuccess(response: SendOtpResponse) {
        codeState = MethodSelectorCodeState.Email(response.codeLength, response.info)
        sendStatsByState()
    }

    /**
     * After the common checks, API codes 3615 and 3616 both switch to the cached method list to
     * pick another method; every other error goes to the dialog in showAuthError.
     */
    private fun onSendOtpError(error: CommonApiError) {
        if (handleCommonErrors(error)) return

        val exception = error.error
        when {
            exception is VKApiExecutionException && exception.code == 3615 -> loadCachedVerificationMethods()
            exception is VKApiExecutionException && exception.code == 3616 -> loadCachedVerificationMethods()
            else -> showAuthError(error)
        }
    }

    internal fun onSendOtpPushSuccess(response: SendOtpResponse) {
        codeState = MethodSelectorCodeState.Push(response.codeLength)
        sendStatsByState()
    }

    internal fun onSendOtpSmsSuccess(response: SendOtpResponse) {
        codeState = MethodSelectorCodeState.Sms(response.codeLength, response.info)
        sendStatsByState()
    }

    /**
     * Throwing inside the stream sends an empty method list through onCommonError like a server
     * error, and it also protects the following minBy, which throws on an empty list.
     */
    private fun throwIfNoVerificationMethodsAvailable(methods: List<*>) {
        if (methods.isEmpty()) {
            throw VKApiExecutionException(
                errorCode = 5,
                message = "",
                isApiError = true,
                errorText = getString(
                    com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_title
                ),
                subcode = 1129
            )
        }
    }

    /**
     * Gives the cache the current method when it is a concrete type, then keeps only methods with
     * fallback available and picks the smallest priority; for example, SMS with priority 2 and
     * EMAIL with priority 1 leave EMAIL. If the filter leaves nothing, the thrown exception
     * reaches handleGetVerificationMethodError.
     */
    private fun loadCachedVerificationMethods() {
        MethodSelectorRepositoryImpl.updateCachedVerificationMethods(verificationMethodState as? VerificationMethodTypes)
        MethodSelectorRepositoryImpl.getVerificationMethodsWithCache(sid)
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response.verificationMethods.filter { it.isFallbackAvailable } }
            .doOnNext(::throwIfNoVerificationMethodsAvailable)
            .map { methods -> methods.minBy { it.priority }.type }
            .withProgress()
            .subscribeWithApiErrorHandle(
                handler = commonApiErrorHandler,
                onNext = ::handleVerificationMethodType,
                onCommonError = ::handleGetVerificationMethodError
            )
            .disposeOnDestroy()
    }

    /**
     * Unlike the cached path, no fallback filter is applied: the method with the lowest priority
     * value is selected as soon as the list arrives on the main thread.
     */
    private fun loadVerificationMethods() {
        repository.getVerificationMethods(sid)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response -> throwIfNoVerificationMethodsAvailable(response.verificationMethods) }
            .map { response -> response.verificationMethods.minBy { it.priority }.type }
            .withProgress()
            .subscribeWithApiErrorHandle(
                handler = commonApiErrorHandler,
                onNext = ::handleVerificationMethodType,
                onCommonError = ::handleGetVerificationMethodError
            )
            .disposeOnDestroy()
    }

    protected fun clearCodeInputEditText() {
        view?.setCode("")
    }

    /**
     * Both supertypes define authScreen, so the contract's version is chosen explicitly.
     */
    override val authScreen: AuthStatSender.Screen
        get() = super<CheckMethodSelectorContract.CheckPresenter>.authScreen

    /**
     * Always records the error first, then returns true when it showed something: a no-internet
     * message for IO errors, or a detailed error for any exception that is not a
     * VKApiExecutionException. It returns false for API exceptions so callers can apply their own
     * handling.
     */
    protected fun handleCommonErrors(error: CommonApiError): Boolean {
        verificationStat.onCommonError(error)

        val exception = error.error
        return when {
            VkAuthErrorsUtils.isIOError(exception) -> {
                error.show {
                    showNoInternetError(exception)
                }
                true
            }
            handleDetailedError(error) -> true
            else -> false
        }
    }

    private fun showNoInternetError(error: Throwable) {
        view?.showCustomError(VkAuthErrorsUtils.getDetailedError(appContext, error).text, isNetworkError = true)
    }

    /**
     * With codeLength 6, the code "123456" returns true unless the FEATURE_CONTINUE_OTP_DISABLED
     * flag is on; "12345" or a zero codeLength returns false.
     */
    protected open fun isAutoContinue(): Boolean {
        return codeLength > 0 && code.length == codeLength && !SakFeatures.Type.FEATURE_CONTINUE_OTP_DISABLED.hasFeatureEnabled()
    }

    protected open fun needShowKeyboard() = true

    /**
     * Only the SMS retrieve request code is handled by the SMS handler; all other results go to
     * the base presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when {
            smsMessageHandler.isSmsRetrieveRequestCode(requestCode) ->
                smsMessageHandler.handleActivityResult(resultCode, data)
            else -> super<BaseAuthPresenter>.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAnotherPhoneClick(sid: String) {
        signUpRouter.openEnterPhone(sid)
    }

    /**
     * The clipboard is used only when the manager accepts it and the user has typed nothing yet;
     * it is remembered as lastCopiedClipboard, and the return value tells the caller whether it
     * was consumed.
     */
    override fun onClipboardProcess(): Boolean {
        val clipboard = clipboardManager.getCurrentClipboard()
        val processed = clipboardManager.isClipboardCouldBeProcessed(clipboard) && code.isBlank()

        if (processed && clipboard != null) {
            messageProcessor.processMessage(clipboard)
            clipboardManager.lastCopiedClipboard = clipboard
        }

        return processed
    }

    /**
     * The selector list is built from the current codeState, so the method now in use can be
     * marked among the alternatives.
     */
    override fun onConfirmAnotherWayClick() {
        verificationStat.onConfirmAnotherWay()
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.RESEND_CODE_BUTTON)

        view?.showMethodSelectorView(codeState.mapToDomain())
    }

    override fun onContinueClick() {
        useCode(code)
    }

    /**
     * The SMS receiver outlives view detaches and is released only here, after the base presenter
     * has disposed its subscriptions.
     */
    override fun onDestroy() {
        super<BaseAuthPresenter>.onDestroy()
        smsReceiver.unregister()
    }

    override fun onRestoreClicked() {
        verificationStat.onRestoreProceed()
        authRouter.openRestore(
            restoreReason = RestoreReason.PrimaryFactorChoice(
                login = verificationData?.login
            )
        )
    }

    /**
     * Only codeState is stored here; restoreCodeState reads it back under the same key when the
     * presenter is rebuilt.
     */
    override fun onSaveState(bundle: Bundle) {
        super<BaseAuthPresenter>.onSaveState(bundle)

        bundle.putParcelable(KEY_CODE_STATE, codeState)
    }

    override fun onSuccessAuth(authResult: AuthResult) {
        statSender.onAuthSuccess(authScreen)
    }

    override fun onVerificationTypeClick(method: VerificationMethodTypes) {
        selectVerificationMethod(method)
    }

    /**
     * Base code does not call this; subclasses call it from useCode. The first when returns early
     * for states that have no typed OTP (passkey, the Libverify states and Loading), and the
     * second maps the remaining states to the type string sent with the check request.
     */
    protected fun runCheckOtp(code: String) {
        if (info !is CheckPresenterInfo.MethodSelectorAuth) {
            IllegalStateException("This method should be used only for method selector auth.").throwExceptionInDebug()
            return
        }

        when (codeState) {
            is MethodSelectorCodeState.AppGenerator,
            is MethodSelectorCodeState.CallReset,
            is MethodSelectorCodeState.Email,
            is MethodSelectorCodeState.Push,
            is MethodSelectorCodeState.Reserve,
            is MethodSelectorCodeState.Sms -> Unit
            is MethodSelectorCodeState.Passkey,
            is MethodSelectorCodeState.LibverifyCallReset,
            is MethodSelectorCodeState.LibverifySms,
            is MethodSelectorCodeState.LibverifyMobileId,
            is MethodSelectorCodeState.LibverifyCallIn,
            MethodSelectorCodeState.Loading -> return
        }

        val otpInfo = when (codeState) {
            is MethodSelectorCodeState.AppGenerator -> "codegen"
            is MethodSelectorCodeState.CallReset -> "callreset"
            is MethodSelectorCodeState.Email -> "email"
            is MethodSelectorCodeState.Push -> "push"
            is MethodSelectorCodeState.Reserve -> "reserve_code"
            is MethodSelectorCodeState.Sms -> "sms"
            else -> {
                IllegalStateException("checkOtp is called when the screen state is incorrect").throwExceptionInDebug()
                ""
            }
        }

        // Stats are recorded for both outcomes before checkSubCode and the progress wrapper;
        // results then go to onCheckOtpSuccess or onCheckOtpError.
        repository.checkOtp(CheckOtpRequestParams(sid, code, otpInfo))
            .doOnNext { statSender.onValidatePhoneConfirmSuccess(authScreen) }
            .doOnError { statSender.onValidatePhoneConfirmError(authScreen, it) }
            .checkSubCode()
            .withProgress()
            .subscribeWithApiErrorHandle(
                handler = commonApiErrorHandler,
                onNext = ::onCheckOtpSuccess,
                onCommonError = ::onCheckOtpError
            )
            .disposeOnDestroy()
    }

    /**
     * Called after each non-Loading state change so stats follow the state shown on screen.
     */
    protected fun sendStatsByState() {
        verificationStat.onCodeStateUpdated(codeState)
    }

    // Only logs the exception, it is not thrown.
    protected fun Throwable.throwExceptionInDebug() {
        VKCLogger.d("Debug Exception in BaseCheckMethodSelectorPresenter")
    }

    /**
     * Runs from both property setters, so those assignments must happen on the main thread; that
     * is why network results are observed on AndroidSchedulers.mainThread.
     */
    @UiThread
    protected fun updateViewByState() {
        view?.showByCodeState(codeState)
        if (code.isBlank()) {
            view?.lockContinueButton()
        } else {
            view?.unlockContinueButton()
        }
    }

    /**
     * The base implementation only records the continue click; verification itself is left to
     * overrides.
     */
    protected open fun useCode(code: String) {
        verificationStat.onContinueClick()
    }

    /**
     * Methods that need a server send first switch to Loading, so the view shows progress while
     * lastActiveCodeState keeps the previous state for error recovery; code generator and reserve
     * code switch at once, and passkey and password open other screens without touching codeState.
     */
    private fun selectVerificationMethod(method: VerificationMethodTypes) {
        verificationMethodState = method

        when (method) {
            VerificationMethodTypes.CALLRESET -> {
                codeState = MethodSelectorCodeState.Loading
                repository.sendOtpCallReset(sid)
                    .subscribeWithProgress(::onSendOtpCallResetSuccess)
                    .disposeOnDestroy()
            }
            VerificationMethodTypes.CODEGEN -> {
                codeState = MethodSelectorCodeState.AppGenerator()
                sendStatsByState()
            }
            VerificationMethodTypes.EMAIL -> {
                codeState = MethodSelectorCodeState.Loading
                repository.sendOtpEmail(sid)
                    .subscribeWithProgress(::onSendOtpEmailSuccess)
                    .disposeOnDestroy()
            }
            VerificationMethodTypes.PASSKEY -> {
                val passkeyCheckInfo = PasskeyCheckInfo(
                    login = verificationData?.login ?: "",
                    sid = sid,
                    alternative = PasskeyAlternative.METHOD_SELECTOR,
                    webAuthScreen = PasskeyWebAuthScreen.PASSKEY_OTP,
                    isLoginPhone = verificationData is VerificationScreenData.Phone
                )
                authRouter.openPasskeyCheck(passkeyCheckInfo)
            }
            VerificationMethodTypes.PASSWORD -> {
                // With no screen data, the password screen is not opened at all.
                val data = verificationData ?: return
                val isPhone = (data is VerificationScreenData.Phone)
                val login = data.login
                val fullscreenPasswordData = FullscreenPasswordData(
                    login = login,
                    isLoginPhone = isPhone,
                    sid = data.sid,
                    confirmAnotherWay = true
                )
                authRouter.openPasswordMethodSelectorCheck(fullscreenPasswordData)
                verificationStat.setPasswordScreenFields()
            }
            VerificationMethodTypes.PUSH -> {
                codeState = MethodSelectorCodeState.Loading
                repository.sendOtpPush(sid)
                    .subscribeWithProgress(::onSendOtpPushSuccess)
                    .disposeOnDestroy()
            }
            VerificationMethodTypes.RESERVE_CODE -> {
                codeState = MethodSelectorCodeState.Reserve()
                sendStatsByState()
            }
            VerificationMethodTypes.SMS -> {
                codeState = MethodSelectorCodeState.Loading
                // A null sender lets the consent prompt accept a message from any sender; it
                // starts before the send request so that the incoming SMS is not missed.
                smsRetrieverClient.startSmsUserConsent(null)
                repository.sendOtpSms(sid)
                    .subscribeWithProgress(::onSendOtpSmsSuccess)
                    .disposeOnDestroy()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Every dialog exit closes the screen; only the positive button opens restore first, passing
     * the login when screen data exists.
     */
    internal fun showNoMethodsDialog() {
        view?.showDialog(
            title = getString(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_title),
            message = getString(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_subtitle),
            textPositiveButton = getString(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_restore_button_title),
            positiveButtonListener = {
                authRouter.openRestore(RestoreReason.NoAvailableVerificationMethodsError(verificationData?.login))
                view?.closeScreen()
            },
            textNegativeButton = getString(com.vk.auth.common.R.string.close),
            negativeButtonListener = { view?.closeScreen() },
            onCancelListener = { view?.closeScreen() }
        )
    }

    /**
     * super.attachView runs first so that view is set before stats and method selection use it;
     * the code-change subscription is made on every attach and disposed on detach.
     */
    override fun attachView(view: V) {
        super.attachView(view)

        view.createTitleController()
        sendStatsByState()
        // The mutable property is copied into a local val so Kotlin can smart-cast it; a concrete
        // type is selected again on every attach, and LOADING triggers a server lookup.
        when (val verificationMethodState = verificationMethodState) {
            is VerificationMethodTypes -> selectVerificationMethod(verificationMethodState)
            is VerificationMethodGeneralState -> when (verificationMethodState) {
                VerificationMethodGeneralState.LOADING -> {
                    loadVerificationMethods()
                }
                else -> {
                    // Do nothing
                }
            }
        }

        view.showByCodeState(codeState)
        view.showConfirmAnotherWay(true)

        subscribeToCodeChanges(view)

        if (needShowKeyboard()) {
            view.showCodeKeyboard()
        }
    }

    /**
     * Only API exceptions produce this dialog. OK or cancel restores the last non-Loading state,
     * for example Sms after a failed EMAIL send; if no such state exists, the screen closes.
     */
    private fun showAuthError(error: CommonApiError) {
        val errorData = (error.error as? VKApiExecutionException) ?: return
        val errorText = VkAuthErrorsUtils.getDetailedError(appContext, errorData).text

        val closeScreen: () -> Unit = {
            lastActiveCodeState?.let {
                codeState = it
            } ?: view?.closeScreen()
        }

        view?.showDialog(
            title = getString(com.vk.auth.common.R.string.vk_auth_error),
            message = errorText,
            textPositiveButton = getString(com.vk.auth.common.R.string.vk_ok),
            positiveButtonListener = closeScreen,
            onCancelListener = closeScreen
        )
    }

    /**
     * Handles only exceptions that are not API exceptions, turning them into a detailed error; API
     * exceptions return false for the callers' code-based logic.
     */
    private fun handleDetailedError(error: CommonApiError): Boolean {
        val exception = error.error
        return when (exception) {
            is VKApiExecutionException -> false
            else -> {
                val detailedError = VkAuthErrorsUtils.getDetailedError(appContext, exception)
                error.show {
                    view?.showError(detailedError)
                }
                true
            }
        }
    }

    /**
     * firstEnter is local to this subscription, so the input-interaction stat fires once per
     * attach on the first non-empty text; events equal to the current code are ignored, which
     * stops programmatic setCode calls from being processed twice.
     */
    private fun subscribeToCodeChanges(view: CheckMethodSelectorContract.CheckView) {
        var firstEnter = true

        view.codeChangeEvents()
            .subscribe { event ->
                val editable = event.text.toString()
                if (editable != code) {
                    code = editable
                    if (code.isNotEmpty() && firstEnter) {
                        verificationStat.onInputCodeInteraction()
                        firstEnter = false
                    }
                    view.hideErrorCodeState()

                    if (isAutoContinue()) {
                        useCode(code)
                    }
                }
            }
            .disposeOnDetach()
    }

    /**
     * Shared by every send request: results arrive on the main thread with progress shown,
     * successes go to the state handler passed in, and failures go to onSendOtpError.
     */
    private fun Observable<SendOtpResponse>.subscribeWithProgress(onSuccess: ((SendOtpResponse) -> Unit)): Disposable {
        return this
            .observeOn(AndroidSchedulers.mainThread())
            .withProgress()
            .subscribeWithApiErrorHandle(
                handler = commonApiErrorHandler,
                onNext = onSuccess,
                onCommonError = ::onSendOtpError
            )
    }

    private fun showCommonError(commonError: CommonApiError) {
        // Exceptions that are not API exceptions are skipped here because handleCommonErrors has
        // already shown them.
        val error = (commonError.error as? VKApiExecutionException) ?: return
        val detailedError = VkAuthErrorsUtils.getDetailedError(appContext, error)

        // API code 1110 is shown as a wrong-code error on the field and buttons. Other codes use
        // the standard error view.
        if (error.code == 1110) {
            commonError.show {
                view?.showCustomError(detailedError.text, isErrorCodeError = true)
            }
        } else {
            commonError.show {
                view?.showError(detailedError)
            }
        }
    }

    companion object {
        /**
         * Bundle key under which onSaveState stores codeState.
         */
        private const val KEY_CODE_STATE = "VkAuthLib_codeState"

        /**
         * On API 33 and newer the type-safe getParcelable is used, and older versions use the
         * deprecated call with a cast; a missing bundle or entry yields Loading.
         */
        private fun restoreCodeState(bundle: Bundle?) = bundle?.let {
            val codeState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(KEY_CODE_STATE, MethodSelectorCodeState::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(KEY_CODE_STATE) as? MethodSelectorCodeState
            }
            codeState
        } ?: MethodSelectorCodeState.Loading
    }
}
