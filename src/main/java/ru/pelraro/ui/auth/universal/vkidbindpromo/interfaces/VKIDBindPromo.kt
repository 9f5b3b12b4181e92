/*
 * Shows a bottom-sheet promo that offers to bind the account's email to VK ID; subclasses fill the
 * logo, description and button containers. onViewCreated looks up the shared views, lets the
 * subclass fill them, then wires the close button and observers. onBindClicked shows progress and
 * asks the view model to bind. Each promo state the view model emits closes any fast-login sheet
 * and the progress dialog, then gets a success or error snackbar, except that an expired VK
 * session opens the VK fast-login sheet. The activity is held in portrait while the sheet is
 * attached, and hiding the sheet restores the orientation, dismisses the last snackbar and closes
 * the sheet.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.DataManager
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDPromoProgressDialogDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

/**
 * Abstract, so a subclass must implement bindContentViews, which runs only after the container
 * fields below are assigned.
 */
@AndroidEntryPoint
abstract class VKIDBindPromo : Hilt_VKIDBindPromo(), PromoSheet {

    /**
     * Its activeLogin goes into the bind analytics events: as is on error, and with null turned
     * into an empty string on success.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * These lateinit views are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var closeButton: ImageView
    protected lateinit var handleView: View
    protected lateinit var logoContainer: FrameLayout
    protected lateinit var descriptionContainer: FrameLayout
    protected lateinit var buttonContainer: FrameLayout

    /**
     * Holds the last snackbar shown, so hiding or pre-dismissing the sheet can dismiss that
     * snackbar; it stays null until a snackbar is shown.
     */
    private var snackbarParams: SnackbarParams? = null
    private val progressDialogDelegate = VKIDPromoProgressDialogDelegate()

    protected val viewModel: VKIDBindEmailPromoViewModel by viewModels()

    /**
     * The snackbar is attached to the activity's decor view rather than to the sheet's own view,
     * and it is built on first use.
     */
    private val snackbarUpdater: SnackbarUpdater by lazy(LazyThreadSafetyMode.NONE) {
        MailSnackbarUpdaterImpl(requireActivity().window.decorView as ViewGroup, layoutInflater, requireContext(), true)
    }

    override val peekHeightPercent: Int = 100

    override fun getLayoutResId(): Int = R.layout.vkid_bind_promo_layout

    /**
     * Looks the sheet up by TAG instead of using this, so nothing happens if it is not registered
     * under that tag. runCatching swallows exceptions such as a fragment manager being unavailable
     * after detach, and callers ignore the Result.
     */
    private fun dismissPromoSheet(): Result<Unit?> = kotlin.runCatching {
        (parentFragmentManager.findFragmentByTag(TAG) as? VKIDBindPromo)?.dismissAllowingStateLoss()
    }

    /**
     * Unlike dismissPromoSheet, this call is not wrapped in runCatching.
     */
    private fun dismissFastLoginSheet() {
        (parentFragmentManager.findFragmentByTag(FAST_AUTH_TAG) as? VkFastLoginBottomSheetFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Called from onViewCreated after the containers are found and before the close button and
     * observers are set up.
     */
    abstract fun bindContentViews()

    private fun setupCloseButton() {
        closeButton.setOnClickListener { hideSheet() }
    }

    private fun setupObservers() {
        viewModel.promoStateFlow
            .onEach { state ->
                dismissFastLoginSheet()
                progressDialogDelegate.hideProgress()

                when (state) {
                    is PromoState.ErrorBindState -> handleBindError(state.errorType, state.isPersonalized)
                    is PromoState.SuccessBindState -> {
                        handleBindSuccess(state.isPersonalized)
                        dismissPromoSheet()
                    }
                }
            }
            .launchIn(lifecycleScope)

        // The callback removes itself after the first STATE_HIDDEN, so this cleanup runs once for
        // each time observers are set up.
        addBottomSheetCallback {
            onStateChanged { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        snackbarParams?.let {
                            snackbarUpdater.dismissSnackbar(it)
                        }
                        dismissPromoSheet()
                        removeBottomSheetCallback(this@addBottomSheetCallback)
                    }
                }
            }
        }
    }

    /**
     * For example, VK_SESSION_EXPIRED only opens the fast-login sheet, with no analytics or
     * snackbar. FAIL sends both error events and shows its message with the sheet left open.
     * TOO_MANY_EMAILS_ON_VKID does the same and then closes the sheet.
     */
    private fun handleBindError(errorType: BindEmailErrorType, personalized: Boolean) {
        progressDialogDelegate.hideProgress()
        if (errorType == BindEmailErrorType.VK_SESSION_EXPIRED) {
            showFastLoginSheet()
        } else {
            val errorMessage = when(errorType) {
                BindEmailErrorType.TOO_LONG_SERVER_RESPONSE -> R.string.promo_vkid_bind_email_failed_too_long_response
                BindEmailErrorType.FAIL_GET_DATA -> R.string.promo_vkid_bind_email_failed_get_data
                BindEmailErrorType.FAIL -> R.string.promo_vkid_bind_email_failed
                BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID -> R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid
                // The when must cover every enum value, so this branch exists even though the
                // outer if already handles this value.
                BindEmailErrorType.VK_SESSION_EXPIRED -> {0} // this case is impossible
            }

            val analyticsParam = if (personalized) YES else NO
            MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoErrorBind(analyticsParam)
            MailAppDependencies.analytics(requireActivity())
                .onErrorVkBind(dataManager.activeLogin, PROMO, errorType.name)

            showErrorSnackbar(errorMessage)
            if (errorType == BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID) {
                dismissPromoSheet()
            }
        }
    }

    private fun handleBindSuccess(personalized: Boolean) {
        val analyticsParam = if (personalized) YES else NO
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoSuccessBind(analyticsParam)
        MailAppDependencies.analytics(requireActivity())
            .onSuccessVkBind(dataManager.activeLogin.orEmpty(), PROMO)
        showSuccessSnackbar()
    }

    /**
     * The error snackbar allows up to six lines, and its OK button closes the sheet. Its params
     * are stored before it is shown so it can be dismissed later.
     */
    private fun showErrorSnackbar(errorMessage: Int) {
        val params = SnackbarParams()
            .setIconRes(R.drawable.ic_error_snackbar)
            .setMessage(getString(errorMessage))
            .setDuration(DEFAULT_DURATION)
            .setMaxLines(SNACKBAR_MAX_LINES)
            .setButton(getString(R.string.ok)) { dismissPromoSheet() }
        snackbarParams = params
        snackbarUpdater.showSnackbar(params)
    }

    private fun showSuccessSnackbar() {
        val params = SnackbarParams()
            .setIconRes(R.drawable.ic_success_snackbar)
            .setMessage(getString(R.string.promo_vkid_bind_email_successful))
            .setDuration(DEFAULT_DURATION)
            .setButton(getString(R.string.ok)) { dismissPromoSheet() }
        snackbarParams = params
        snackbarUpdater.showSnackbar(params)
    }

    /**
     * The progress shown here is hidden only when the view model emits its next promo state. This
     * reports "yes" to the button-click event, while showFastLoginSheet reports "no".
     */
    fun onBindClicked() {
        progressDialogDelegate.showProgress(requireActivity())
        viewModel.bindEmailToVKID()
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoButtonClick(YES)
    }

    fun showFastLoginSheet() {
        // With dismissOnComplete false, the fast-login sheet stays up after completion until the
        // observer closes it on the next promo state.
        VkFastLoginBottomSheetFragment.Builder()
            .setDismissOnComplete(false)
            .show(parentFragmentManager, FAST_AUTH_TAG)
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoButtonClick(NO)
    }

    /**
     * Every dismissal path through here marks the promo as shown in the view model and removes any
     * snackbar it left.
     */
    override fun onPreDismiss() {
        super.onPreDismiss()
        snackbarParams?.let { snackbarUpdater.dismissSnackbar(it) }
        viewModel.markPromoShown()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Portrait is applied again on resume as well as on attach. Only the STATE_HIDDEN callback
     * sets the orientation back to unspecified.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.button_close_promo)
        handleView = view.findViewById(R.id.handle_view_promo)
        logoContainer = view.findViewById(R.id.logo_view_promo)
        descriptionContainer = view.findViewById(R.id.description_view_promo)
        buttonContainer = view.findViewById(R.id.button_view_promo)

        bindContentViews()
        setupCloseButton()
        setupObservers()
    }

    companion object {
        /**
         * dismissPromoSheet finds the sheet only if it was shown under this tag, and
         * dismissFastLoginSheet relies on FAST_AUTH_TAG, which showFastLoginSheet uses.
         */
        private const val TAG = "VKIDBindPromo"
        private const val FAST_AUTH_TAG = "VKIDSignInTag"
        private const val YES = "yes"
        private const val NO = "no"
        private const val PROMO = "promo"
        private const val DEFAULT_DURATION = 5000
        private const val SNACKBAR_MAX_LINES = 6
    }
}
