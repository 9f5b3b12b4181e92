/*
 * Builds the base screen where the user types a verification code and can switch to another
 * verification method. onAttach reads the fragment arguments into fields. onViewCreated finds the
 * views and wraps them in a CodeViewDelegate and three controllers (titles, edit texts, buttons),
 * then calls the subclass's attachView last. After that, the presenter drives the screen through
 * the CheckView callbacks, which pass each change on to those helpers. User actions go back to the
 * presenter: continue clicks, "confirm another way" clicks, choices in the method selector and a
 * clipboard check after the screen restarts.
 */
package com.vk.auth.verification.otp.method_selector.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthErrorStatedEditText
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.delegates.CodeViewDelegate
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.ui.VkCheckEditText
import com.vk.auth.verification.method_selection.api.MethodSelectorAdditionalData
import com.vk.auth.verification.method_selection.api.MethodSelectorCallbackImpl
import com.vk.auth.verification.method_selection.impl.MethodSelectorRouterImpl
import com.vk.auth.verification.otp.method_selector.controllers.MethodSelectorButtonsController
import com.vk.auth.verification.otp.method_selector.controllers.MethodSelectorEditTextsController
import com.vk.auth.verification.otp.method_selector.controllers.MethodSelectorTitlesController
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.snackbar.VkSnackbar
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.rx.TextViewTextChangeEvent
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.utils.styledSak
import io.reactivex.rxjava3.core.Observable

/**
 * Subclasses supply the concrete presenter type and attachView; everything else is shared.
 */
abstract class BaseCheckMethodSelectorFragment<P : CheckMethodSelectorContract.CheckPresenter<*>> :
    BaseAuthFragment<P>(),
    CheckMethodSelectorContract.CheckView {

    /**
     * Set in extractArguments. When it is the SignUp variant, the SMS code tracking watcher is
     * added and removed.
     */
    protected lateinit var presenterInfo: CheckPresenterInfo
    private lateinit var login: String

    protected lateinit var validationSid: String

    protected var verificationMethodState: VerificationMethodState? = null

    /**
     * Each call builds a fresh listener that forwards to the presenter;
     * MethodSelectorButtonsController receives the provider rather than a single listener.
     */
    private val confirmAnotherWayClickListenerProvider = {
        View.OnClickListener {
            presenter.onConfirmAnotherWayClick()
        }
    }

    private lateinit var titlesController: MethodSelectorTitlesController
    private lateinit var editTextsController: MethodSelectorEditTextsController
    private lateinit var buttonsController: MethodSelectorButtonsController
    private lateinit var codeViewDelegate: CodeViewDelegate

    /**
     * Becomes true on every onStop, so the next onStart makes exactly one onClipboardProcess call.
     * The first onStart after creation finds it false and skips the call.
     */
    private var clipboardProcessPending = false

    private val smsCodeTextWatcher = TrackingTextWatcher(
        element = TrackingElement.Registration.SMS_CODE,
        impl = RegistrationElementsTracker
    )
    override val eventScreen get() = SchemeStatSak.EventScreen.VERIFICATION_PHONE_VERIFY

    /**
     * The base class does not attach the presenter itself; attachView does it at the end of
     * onViewCreated, once every controller and the delegate exist.
     */
    override val attachPresenterOnViewCreated get() = false

    /**
     * Must run after codeViewDelegate is assigned, otherwise the lateinit access throws;
     * onViewCreated keeps that order.
     */
    override fun addTrackingTextWatchers() {
        if (presenterInfo is CheckPresenterInfo.SignUp) {
            codeViewDelegate.addTextChangedListener(smsCodeTextWatcher)
        }
    }

    /**
     * derivedArgsCount only enlarges the Bundle's initial capacity. creator runs after the base
     * keys are written, so subclasses can add keys or overwrite them.
     */
    data class BundleArgs(
        val phoneMask: String? = null,
        val validationSid: String,
        val presenterInfo: CheckPresenterInfo,
        val login: String,
        val verificationMethodState: VerificationMethodState? = null,
        val deviceName: String = "",
        val derivedArgsCount: Int = 0,
        val hasAnotherVerificationMethods: Boolean = false,
        val satToken: String? = null,
        val requestAccessFactor: Boolean = false,
        val creator: Bundle.() -> Unit = {}
    )

    override fun changeDeviceName(deviceName: String?) {
        // do nothing
    }

    override fun onStart() {
        super.onStart()

        if (clipboardProcessPending) {
            // Posting defers the presenter call to the view's message queue. The flag is cleared
            // right away, so a second onStart without an onStop does not repeat it.
            view?.post {
                presenter.onClipboardProcess()
            }
            clipboardProcessPending = false
        }
    }

    override fun onStop() {
        clipboardProcessPending = true
        super.onStop()
    }

    protected abstract fun attachView()

    /**
     * deviceName, validationSid, presenterInfo and login are forced with !!, so a missing key or
     * null arguments throws NullPointerException. phoneMask and the method state may be absent.
     */
    protected open fun extractArguments() {
        val phoneMask = arguments?.getString(KEY_PHONE_MASK)
        val deviceName = arguments?.getString(KEY_PHONE_DEVICE_NAME)!!
        validationSid = arguments?.getString(KEY_VALIDATION_SID)!!
        presenterInfo = arguments?.getParcelable<CheckPresenterInfo>(KEY_PRESENTER_INFO)!!
        // Yields null when no initial method was stored, for example when
        // BundleArgs.verificationMethodState was left at its default.
        verificationMethodState = arguments?.getParcelable<VerificationMethodState>(KEY_INITIAL_VERIFICATION_METHOD) as? VerificationMethodState
        val requestAccess = arguments?.getBoolean(KEY_REQUEST_ACCESS_FACTOR)
        login = arguments?.getString(KEY_LOGIN)!!
    }

    override fun showProgress(active: Boolean) {
        loader.isVisible = active
    }

    /**
     * Clears every error indicator together: the delegate, the buttons, the old edit text's flag
     * and the subtitle.
     */
    override fun hideErrorCodeState() {
        codeViewDelegate.hideCodeError()
        buttonsController.setErrorState(false)
        codeEditText.isErrorState = false
        errorTextView.setGone()
    }

    /**
     * Network errors go to a top snackbar and are skipped when the fragment has no context.
     * Wrong-code errors ignore errorText and only switch the delegate and buttons into error
     * state. Any other error is shown inline by the new edit text, or through showErrorMessage
     * when the old one is active.
     */
    override fun showCustomError(
        errorText: String,
        isNetworkError: Boolean,
        isErrorCodeError: Boolean,
    ) {
        if (isNetworkError) {
            context?.let {
                val snackContext = it.styledSak()
                VkSnackbar.Builder(context = snackContext, dark = superappUi.isDarkThemeActive())
                    .setMessage(errorText)
                    .setIcon(com.vk.core.icons.sak.generated.R.drawable.vk_icon_error_circle_24)
                    .setIconTint(
                        snackContext.resolveColor(com.vk.core.ui.design.palette.R.attr.vk_destructive)
                    )
                    .setShowFromTop()
                    .show()
            }
        } else {
            if (isErrorCodeError) {
                codeViewDelegate.showCodeError()
                buttonsController.setErrorState(true)
            } else {
                if (codeViewDelegate.useNewEditText) {
                    codeViewDelegate.showError(errorText)
                } else {
                    showErrorMessage(errorText)
                }
            }
        }
    }

    override fun codeChangeEvents(): Observable<TextViewTextChangeEvent> {
        return codeViewDelegate.textChangeEvents()
    }

    override fun setUiLocked(lock: Boolean) {
        // Locking the UI disables input, hence the negation.
        codeViewDelegate.setIsEnabled(!lock)
    }

    override fun showCodeKeyboard() {
        codeViewDelegate.showKeyboard()
    }

    /**
     * All three controllers receive the same state, so titles, buttons and fields stay consistent
     * for one code state.
     */
    override fun showByCodeState(codeState: BaseCodeState) {
        titlesController.updateTitlesByState(codeState)
        buttonsController.updateButtonsByState(codeState)
        editTextsController.updateEditTextsByState(codeState)
    }

    override fun showConfirmAnotherWay(isVisible: Boolean) {
        buttonsController.updateConfirmAnotherWayVisibility(isVisible)
    }

    override fun unlockContinueButton() {
        buttonsController.unlockContinueButton()
    }

    override fun lockContinueButton() {
        buttonsController.lockContinueButton()
    }

    override fun setCode(code: String) {
        codeViewDelegate.setCode(code)
    }

    override fun closeScreen() {
        // Closes by simulating a back press on the host activity; does nothing when the fragment
        // is detached.
        @Suppress("DEPRECATION")
        activity?.onBackPressed()
    }

    override fun removeTrackingTextWatchers() {
        if (presenterInfo is CheckPresenterInfo.SignUp) {
            codeViewDelegate.removeTextChangedListener(smsCodeTextWatcher)
        }
    }

    private lateinit var codeEditText: VkAuthErrorStatedEditText
    private lateinit var errorTextView: TextView
    private lateinit var loader: ProgressBar
    private lateinit var root: View

    /**
     * The shared check layout is wrapped by makeScrollable from the base fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.makeScrollable(inflater, container, R.layout.vk_auth_check_fragment)
    }

    override fun onAttach(context: Context) {
        // Arguments are read before super.onAttach, so the lateinit fields are already set for the
        // rest of the lifecycle.
        extractArguments()
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // The presenter is detached before the view hierarchy goes away, so it stops calling into
        // views that are being destroyed.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun createTitleController() {
        // Uses root, which is assigned only in onViewCreated; calling this earlier throws on the
        // lateinit access.
        titlesController = MethodSelectorTitlesController(root)
    }

    /**
     * The order matters: the delegate needs both edit texts and the error view, the edit-text
     * controller needs the delegate, the tracking watchers need the delegate, and attachView runs
     * last so the presenter sees a fully built view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        val title = view.findViewById<TextView>(R.id.title)
        updateTitleMargins(title)

        codeEditText = view.findViewById(R.id.code_edit_text)
        errorTextView = view.findViewById(R.id.error_subtitle)

        val newCodeEditText = view.findViewById<VkCheckEditText>(R.id.new_code_edit_text)

        codeViewDelegate =
            CodeViewDelegate(
                codeEditText,
                errorTextView,
                newCodeEditText
            )

        editTextsController =
            MethodSelectorEditTextsController(
                codeViewDelegate
            )

        loader = view.findViewById(R.id.vk_auth_check_progress)

        addTrackingTextWatchers()

        val container = view.findViewById<ConstraintLayout>(R.id.base_check_container)
        buttonsController =
            MethodSelectorButtonsController(
                container,
                confirmAnotherWayClickListenerProvider
            )

        // continueButton comes from the base fragment and may be null. The lock variant of the
        // click listener is used for the presenter's continue action.
        continueButton?.setOnClickListenerWithLock {
            presenter.onContinueClick()
        }

        attachView()
    }

    // =========================================================================
    // =============================== Selector Methods ========================
    // =========================================================================

    private val methodSelectorRouter = MethodSelectorRouterImpl()

    /**
     * Opens the selector through the activity's fragment manager; requireActivity throws when the
     * fragment is detached. The selector receives the sid, login and currently selected type.
     */
    override fun showMethodSelectorView(selectedType: VerificationMethodTypes?) {
        methodSelectorRouter.showSelector(
            fm = requireActivity().supportFragmentManager,
            callback = methodSelectorCallback,
            additionalData = MethodSelectorAdditionalData(
                sid = validationSid,
                login = login,
                selectedType = selectedType
            )
        )
    }

    /**
     * The first lambda forwards the chosen verification type and the second the restore action,
     * both to the presenter.
     */
    private val methodSelectorCallback = MethodSelectorCallbackImpl(
        { type -> presenter.onVerificationTypeClick(type) },
        { presenter.onRestoreClicked() }
    )

    companion object {
        const val KEY_PHONE_MASK = "phoneMask"
        const val KEY_PHONE_DEVICE_NAME = "deviceName"
        const val KEY_VALIDATION_SID = "validationSid"
        const val KEY_PRESENTER_INFO = "presenterInfo"
        const val KEY_INITIAL_VERIFICATION_METHOD = "verificationMethod"
        const val KEY_REQUEST_ACCESS_FACTOR = "requestAccessFactor"
        const val KEY_LOGIN = "login"

        // The capacity is 8 plus the subclass's extra count, for example derivedArgsCount 2 gives
        // an initial size of 10. Seven base keys are written here, and a null phoneMask or method
        // state is stored as null.
        internal fun createBundle(bundleArgs: BundleArgs): Bundle {
            val bundle = Bundle(8 + bundleArgs.derivedArgsCount)
            with(bundle) {
                putString(KEY_PHONE_MASK, bundleArgs.phoneMask)
                putString(KEY_PHONE_DEVICE_NAME, bundleArgs.deviceName)
                putString(KEY_VALIDATION_SID, bundleArgs.validationSid)
                putParcelable(KEY_PRESENTER_INFO, bundleArgs.presenterInfo)
                putParcelable(KEY_INITIAL_VERIFICATION_METHOD, bundleArgs.verificationMethodState)
                putBoolean(KEY_REQUEST_ACCESS_FACTOR, bundleArgs.requestAccessFactor)
                putString(KEY_LOGIN, bundleArgs.login)
            }
            // Runs last, so subclass values win over base keys with the same name.
            bundleArgs.creator.invoke(bundle)
            return bundle
        }
    }
}
