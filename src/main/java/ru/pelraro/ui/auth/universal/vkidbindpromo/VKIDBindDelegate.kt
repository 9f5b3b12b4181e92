/*
 * Shows a VK ID bind bottom sheet when the host activity gets an intent carrying the
 * "fragment_tag" extra, as the companion's launch builds it. showVkBindIfNecessary consumes that
 * extra on the IO dispatcher, fetches the two providers and checks whether the account is
 * eligible. On the main thread it then either shows an error snackbar, or subscribes to the view
 * model's promo state and opens the sheet with an auth callback registered. Each later state
 * emission dismisses the sheet, and bind results become a snackbar plus an analytics event. The
 * lateinit providers are assigned only inside showVkBindIfNecessary, so the eligibility and
 * account checks rely on that call running first.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.my.mail.R
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.superapp.SuperappKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountType
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.VKIDBindEntryPoint
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL_GET_DATA
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_LONG_SERVER_RESPONSE
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType.VK_SESSION_EXPIRED
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * scope runs both the launch coroutine and the collection of promo states, while activity supplies
 * the view model, lifecycle, fragment manager and snackbar host.
 */
class VKIDBindDelegate(
    private val scope: CoroutineScope,
    private val configurationRepository: ConfigurationRepository,
    private val dataManager: DataManager,
    private val activity: AppCompatActivity,
) {

    /**
     * Assigned only in showVkBindIfNecessary; reading it earlier throws
     * UninitializedPropertyAccessException, which canShowBottomSheet would turn into false through
     * runCatching.
     */
    lateinit var bindInfoProvider: SocialBindInfoProvider

    lateinit var vkAccountProvider: VkAccountProvider

    /**
     * Scoped to the activity through viewModels(), so any other caller asking this activity for
     * the same view model type gets this instance.
     */
    private val viewModel: VKIDBindEmailPromoViewModel by activity.viewModels()

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(activity)

    /**
     * Only cancellation is handled here, and it is reported to analytics with the current active
     * login.
     */
    private val vkAuthCallback = object : VkClientAuthCallback {
        override fun onCancel() {
            super.onCancel()

            analytics.onCloseByUserVkBind(dataManager.activeLogin)
        }
    }

    /**
     * Unregisters the callback from the auth library's global registry when the activity is
     * destroyed, so the library stops holding it after that.
     */
    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            VkClientAuthLib.removeAuthCallback(vkAuthCallback)
        }
    }

    /**
     * Built on first use because it needs the activity's decor view; LazyThreadSafetyMode.NONE
     * adds no locking, so the first access must not happen on two threads at once.
     */
    private val snackbarUpdater: SnackbarUpdater by lazy(LazyThreadSafetyMode.NONE) {
        MailSnackbarUpdaterImpl(activity.window.decorView as ViewGroup, activity.layoutInflater, activity, true)
    }

    fun showVkBindIfNecessary(intent: Intent) = scope.launch(Dispatchers.IO) {
        // The extra is removed at once, so passing the same Intent object again returns here
        // without showing the sheet a second time.
        if (intent.hasExtra("fragment_tag").not()) return@launch
        log.d("has fragment_tag")
        intent.removeExtra("fragment_tag")

        VKIDBindEntryPoint.getSocialBindInfoProvider(activity).also {
            bindInfoProvider = it
        }
        VKIDBindEntryPoint.getVkAccountProvider(activity).also {
            vkAccountProvider = it
        }

        // An ineligible account or an uninitialised SDK ends the flow with an error snackbar on
        // the main thread and an analytics event.
        if (canShowBottomSheet().not()) {
            withContext(Dispatchers.Main) {
                showErrorSnackbar(R.string.push_vkid_bind_error)
            }
            analytics.onVkBindFromPushError()
            return@launch
        }
        // The result subscription is made before the sheet is shown, so states emitted by the
        // sheet's flow reach a collector.
        withContext(Dispatchers.Main) {
            subscribeToResult()
        }

        log.d("SAP is initialized, show bottomsheet")

        withContext(Dispatchers.Main) {
            // With dismiss-on-complete off the sheet stays open after finishing, and
            // dismissSignInFragment closes it; the "VKIDSignInTag" tag must match the one that
            // method looks up.
            VkFastLoginBottomSheetFragment.Builder()
                .setDismissOnComplete(false)
                .show(activity.supportFragmentManager, "VKIDSignInTag")
            addVkAuthCallback()
        }
        analytics.onVKIDBindPromoShown("deeplink", hasVkAccount())

        analytics.onVKIDBindFromDeeplinkWasShown(dataManager.activeLogin, hasVkAccount())
    }

    private fun subscribeToResult() {
        viewModel
            .promoStateFlow
            .onEach {
                // Runs for every emitted state, including the ones ignored by the else branch, so
                // any emission closes the sheet.
                dismissSignInFragment()
                when (it) {

                    is VKIDBindEmailPromoInteractor.PromoState.ErrorBindState -> {
                        showBindError(it.errorType)
                    }

                    is VKIDBindEmailPromoInteractor.PromoState.SuccessBindState -> {
                        handleBindSuccess()
                    }

                    else -> {}
                }
            }
            .launchIn(scope)
    }

    // Any failure while checking the requirements means the bottom sheet is not shown.
    private suspend fun canShowBottomSheet(): Boolean {
        return runCatching {
            val accountManager = Authenticator.getAccountManagerWrapper(activity)
            // The account type string must match the one the authenticator used to store user
            // data, or every getUserData lookup finds nothing.
            val account = Account(dataManager.activeLogin, "com.my.mail")

            val is2faEnabled =
                accountManager.getUserData(account, "account_key_two_factor_enabled")
            val userType = AccountType.from(
                accountManager.getUserData(account, "account_key_user_type"),
            )

            val isSakEnabled = configurationRepository.configuration.socialLoginConfig.isSuperAppkitEnabled
            val isSakInit = SuperappKit.isInitialized()

            // The SDK must be both enabled in configuration and initialised before any account
            // condition is checked.
            if (isSakEnabled.not() || isSakInit.not()) {
                log.d(
                    """
                VKID Bind from deeplink feature requirements: 
                isSakEnabled == $isSakEnabled
                isSakInit == $isSakInit
                """,
                )
                return false
            }

            // All five values are computed eagerly so each can be logged. For 2FA, only a stored
            // value other than "true" passes: "false" passes, while null fails. For the
            // one-time-code flag, null gives toBoolean() false, so it passes.
            val requirements = listOf(
                userType == AccountType.REGULAR,
                is2faEnabled != null && is2faEnabled != "true",
                !accountManager.getUserData(account, "is_entered_by_one_time_code").toBoolean(),
                dataManager.activeParentalMode == ParentalMode.OFF,
                bindInfoProvider.hasBind(dataManager.activeLogin.orEmpty()) == false,
            )
            log.d(
                """
                VKID Bind from deeplink feature requirements: 
                isRegularAccount == ${requirements[0]}
                is2faDisabled == ${requirements[1]}
                isEnteredWithPassword == ${requirements[2]}
                isNotChildAccount == ${requirements[3]}
                doNotHaveBind == ${requirements[4]}    
            """,
            )
            // True only when every condition holds; for example, a regular account with 2FA off
            // that already has a bind fails on the last entry.
            requirements.all { it }
        }.getOrDefault(false)
    }

    private fun dismissSignInFragment() {
        val fragment = activity.supportFragmentManager.findFragmentByTag("VKIDSignInTag")

        (fragment as? VkFastLoginBottomSheetFragment)?.dismissAllowingStateLoss()
    }

    private suspend fun hasVkAccount() = vkAccountProvider.getAuthInfo() != null

    private fun addVkAuthCallback() {
        // Removing before adding keeps repeated calls from registering the same callback twice.
        VkClientAuthLib.removeAuthCallback(vkAuthCallback)
        VkClientAuthLib.addAuthCallback(vkAuthCallback)
        activity.lifecycle.addObserver(destroyObserver)
    }

    private fun showBindError(errorType: VKIDBindEmailPromoInteractor.BindEmailErrorType) {
        val errorTitle = when (errorType) {
            FAIL -> R.string.promo_vkid_bind_email_failed
            FAIL_GET_DATA -> R.string.promo_vkid_bind_email_failed_get_data
            TOO_LONG_SERVER_RESPONSE -> R.string.promo_vkid_bind_email_failed_too_long_response
            TOO_MANY_EMAILS_ON_VKID -> R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid
            VK_SESSION_EXPIRED -> 0
        }
        // 0 means there is no message to show
        if (errorTitle != 0) {
            showErrorSnackbar(errorTitle)
        }
        // The error is sent to analytics even for VK_SESSION_EXPIRED, where no snackbar appears.
        analytics.onErrorVkBind(
            dataManager.activeLogin,
            "deeplink",
            errorType.name,
        )
    }

    private fun handleBindSuccess() {
        showSuccessSnackbar()
        analytics.onSuccessVkBind(
            dataManager.activeLogin.orEmpty(),
            "deeplink",
        )
    }

    private fun showErrorSnackbar(errorMessage: Int) {
        snackbarUpdater.showSnackbar(
            SnackbarParams()
                .setIconRes(R.drawable.ic_error_snackbar)
                .setMessage(activity.getString(errorMessage))
                .setDuration(5000)
                .setMaxLines(6),
        )
    }

    private fun showSuccessSnackbar() {
        snackbarUpdater.showSnackbar(
            SnackbarParams()
                .setIconRes(R.drawable.ic_success_snackbar)
                .setMessage(activity.getString(R.string.promo_vkid_bind_email_successful))
                .setDuration(5000),
        )
    }

    companion object {

        private val log = Log.getLog("VKIDBindDelegate")

        /**
         * With an active login, it opens the portal with the extra that showVkBindIfNecessary
         * checks for. Without one, it opens the login screen with no extra, so no bind sheet
         * follows. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start either screen.
         */
        fun launch(context: Context, dataManager: DataManager) {
            if (dataManager.activeLogin != null) {
                val intent = Intent(context, MailPortalActivity::class.java).apply {
                    putExtra("fragment_tag", "VKIDSignInTag")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else {
                context.startActivity(
                    Intent(context, MailRuLoginActivity::class.java).apply {
                        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                )
            }
        }
    }
}
