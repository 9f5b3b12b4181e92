/*
 * Builds the texts and icon for an external-account screen from a saved-state Bundle, and turns
 * user actions into ExternalAccountMigrationResult values emitted on events. Property initializers
 * run from top to bottom. The logger, event flow, bundle values and email are set before
 * screenParams, whose initializer picks the mode, reports a start or a failure to analytics, and
 * may emit a BackClick at once. onAction maps a button or back press, using the stored mode, to a
 * result. It passes that result to onResult, which records completion analytics for every non-back
 * result before emitting it.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.pelraro.android_utils.wrapper.Resources
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.presentation.externalmigration.analytics.ExternalAccMigrationAnalytics
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult.EnterClick
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult.MigrationClick
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult.RegistrationClick
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.mode.ExternalAccScreenMode
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.log.Logger
import garvavan.StatusNavBarHelper

/**
 * Viewmodel for ExternalAccMigration screen
 *
 * For parameters send a bundle under the "PARAMS" key with next keys:
 * ```
 * "external_acc_email"
 * "external_acc_mode"
 * "external_acc_change_statusbar_color"
 * ```
 *
 * The result is emitted to [events].
 * Result class: [ExternalAccountMigrationResult]
 */
class ExternalAccMigrationViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val viewModelDispatcher: CoroutineDispatcher,
    baseLogger: Logger,
    val analytics: ExternalAccMigrationAnalytics,
    val statusNavBarHelper: StatusNavBarHelper,
    private val stringResolver: Resources,
) : ViewModel() {

    /**
     * Factory for AssistedInject VM construction
     */
    @AssistedFactory
    interface Factory : CommonViewModelFactory<ExternalAccMigrationViewModel>

    /**
     * Tagged child logger, declared above screenParams because that initializer logs through it.
     */
    val logger = baseLogger.createLogger("ExternalAccMigrationViewModel")

    /**
     * Created before screenParams, since a failed initialization emits BackClick into this flow
     * during construction.
     */
    val events: MutableEventFlow<ExternalAccountMigrationResult> =
        sideEffect(viewModelScope, viewModelDispatcher, logger)

    /**
     * Null when no PARAMS bundle was saved, in which case email, changeStatusBarColor and the mode
     * lookup all fall back to their defaults.
     */
    private val params = savedStateHandle.get<Bundle>("PARAMS")
    val email = params?.getString("external_acc_email") ?: ""
    /**
     * Assigned only inside the screenParams initializer, on both of its branches, so it is set
     * once construction finishes. OTHER is substituted when the mode string cannot be resolved.
     */
    internal lateinit var mode: ExternalAccScreenMode
        private set
    val changeStatusBarColor = params?.getBoolean("external_acc_change_statusbar_color") ?: false

    /**
     * Example: with GMAIL_MIGRATED the title is the formatted string filled with email, the icon
     * is the Gmail drawable and isOtherVendor is false. Only OTHER sets isOtherVendor to true and
     * uses the other-email icon.
     */
    val screenParams = run {
        val mode = ExternalAccScreenMode.fromAnalyticName(params?.getString("external_acc_mode"))
        // An unresolved mode is treated as a failed start. It logs an error, reports failure with
        // the literal mode name "null", closes the screen by emitting BackClick, and shows the
        // default ScreenParams.
        if (mode == null) {
            logger.e("Wrong initialization!")
            analytics.onMigrationFailed("null", email)
            // BackClick skips the completion analytics in onResult, so mode is not read for this
            // result even though it is assigned afterwards.
            onResult(ExternalAccountMigrationResult.BackClick(email))
            this.mode = ExternalAccScreenMode.OTHER
            ScreenParams()
        } else {
            this.mode = mode
            analytics.onMigrationStarted(mode.analyticName, email)
            when (mode) {
                ExternalAccScreenMode.GMAIL_MIGRATED -> ScreenParams(
                    title = stringResolver.getFormattedString(
                        R.string.auth_sdk_ext_acc_screen_gmail_migrated_title,
                        email
                    ),
                    subTitle = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_gmail_migrated_subtitle),
                    btnCaption = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_btn_gmail_migrated),
                    vendorIcon = R.drawable.ic_auth_gmail,
                    isOtherVendor = false,
                )

                ExternalAccScreenMode.GMAIL_NOT_MIGRATED -> ScreenParams(
                    title = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_gmail_not_migrated_title),
                    subTitle = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_gmail_not_migrated_subtitle),
                    btnCaption = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_btn_gmail_not_migrated),
                    vendorIcon = R.drawable.ic_auth_gmail,
                    isOtherVendor = false,
                )

                ExternalAccScreenMode.OTHER -> ScreenParams(
                    title = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_external_mail_title),
                    subTitle = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_external_mail_subtitle),
                    btnCaption = stringResolver.getString(R.string.auth_sdk_ext_acc_screen_btn_other_mail),
                    vendorIcon = R.drawable.ic_auth_other_email_28,
                    isOtherVendor = true,
                )
            }
        }
    }

    /**
     * Emits asynchronously in viewModelScope on viewModelDispatcher. Completion analytics, when
     * sent, always go out before the result reaches events.
     */
    private fun onResult(result: ExternalAccountMigrationResult) {
        viewModelScope.launch(viewModelDispatcher) {
            if (result !is ExternalAccountMigrationResult.BackClick) {
                analytics.onMigrationCompleted(mode.analyticName, email)
            }
            events.emit(result)
        }
    }

    /**
     * Example: ButtonClick while mode is GMAIL_NOT_MIGRATED yields MigrationClick(email), which
     * onResult reports as completed and then emits. BackClick yields BackClick whatever the mode
     * and is not reported as completed.
     */
    fun onAction(action: ExternalAccMigrationAction) {
        viewModelScope.launch(viewModelDispatcher) {
            logger.d("action = $action")
            val result = when (action) {
                // This when is used as an expression, so it must cover every mode; adding a mode
                // will not compile until a result is chosen for it here.
                ExternalAccMigrationAction.ButtonClick -> when (mode) {
                    ExternalAccScreenMode.GMAIL_MIGRATED -> EnterClick(email)
                    ExternalAccScreenMode.GMAIL_NOT_MIGRATED -> MigrationClick(email)
                    ExternalAccScreenMode.OTHER -> RegistrationClick(email)
                }

                ExternalAccMigrationAction.BackClick -> ExternalAccountMigrationResult.BackClick(email)
            }
            onResult(result)
        }
    }

    /**
     * The two user inputs that onAction accepts.
     */
    sealed class ExternalAccMigrationAction {
        object ButtonClick : ExternalAccMigrationAction()
        object BackClick : ExternalAccMigrationAction()
    }

    /**
     * The default values are what the screen shows when the mode cannot be resolved: empty texts,
     * the Gmail icon and a non-other vendor.
     */
    class ScreenParams(
        val title: String = "",
        val subTitle: String = "",
        val btnCaption: String = "",
        val vendorIcon: Int = R.drawable.ic_auth_gmail,
        val isOtherVendor: Boolean = false
    )

    companion object
}
