/*
 * Routes an external-account login either to a migration screen or to the caller's fallback. With
 * the flag off, fallback runs at once. Otherwise an email-allowed request runs, and its outcome,
 * observed on the main thread, is mapped to a screen and emitted on navigationEvents. The SDK
 * config decides between the Compose screen and the fragment screen. An allowed email, a non-OK
 * status, cancellation or an error calls fallback instead.
 */
package ru.pelraro.auth.xmail

import android.content.Context
import ru.pelraro.auth.request.GetEmailAllowedInfoRequest
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.mode.ExternalAccScreenMode
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationComposeScreen
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationFragment
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationScreen
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.util.log.Log

/**
 * Implementation of [NewExternalAuthInteractor]
 */
class NewExternalAuthInteractorImpl(
    private val isEnabled: Boolean,
    private val newAuthorizationSdkConfig: NewAuthorizationSdkConfig
) : NewExternalAuthInteractor {

    /**
     * Screens chosen by startExternalAuth are emitted here; nothing is emitted on the paths that
     * run the fallback instead.
     */
    override val navigationEvents = MutableEventFlow<Screen<*>>()

    override fun startExternalAuth(context: Context, login: String?, fallback: () -> Unit) {
        if (!isEnabled) {
            log.d("New external auth is disabled. Proceed common flow")
            fallback()
            return
        }

        log.d("New external auth is started for $login")
        // The request uses the default executor selector, while the observer callbacks below run
        // on the main thread.
        GetEmailAllowedInfoRequest(context, GetEmailAllowedInfoRequest.Params(login))
            .execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<CommandStatus<*>> {
                override fun onDone(result: CommandStatus<*>) {
                    if (result is CommandStatus.OK<*>) {
                        // The OK payload is cast to Result; because the when below is used as a
                        // value, its four branches cover every Result subtype.
                        val data = result.data as GetEmailAllowedInfoRequest.Result
                        // Each branch yields the email to show plus a pair of the fragment mode
                        // and the analytics name for the Compose screen; for example, CanMigrate
                        // gives the typed login with GMAIL_NOT_MIGRATED.
                        val (emailToMigrate, mode) = when (data) {
                            is GetEmailAllowedInfoRequest.Result.Allowed -> {
                                // This return leaves onDone, so an allowed email skips the result
                                // log and emits no screen.
                                fallback()
                                return
                            }
                            is GetEmailAllowedInfoRequest.Result.AllowedMigrant -> {
                                // Only this branch takes the login from the response rather than
                                // the one passed in.
                                data.login to (ExternalAccMigrationFragment.Mode.GMAIL_MIGRATED to ExternalAccScreenMode.GMAIL_MIGRATED.analyticName)
                            }
                            is GetEmailAllowedInfoRequest.Result.CanMigrate -> {
                                login to (ExternalAccMigrationFragment.Mode.GMAIL_NOT_MIGRATED to ExternalAccScreenMode.GMAIL_NOT_MIGRATED.analyticName)
                            }
                            is GetEmailAllowedInfoRequest.Result.Forbidden -> {
                                login to (ExternalAccMigrationFragment.Mode.OTHER to ExternalAccScreenMode.OTHER.analyticName)
                            }
                        }
                        log.d("New external auth result is $data")
                        // The Compose screen needs a non-null email, so a null login becomes an
                        // empty string there, while the fragment screen receives it as is,
                        // together with the fragment mode.
                        val screen: Screen<*> = if (newAuthorizationSdkConfig.isExternalAccMigrationEnabled) {
                            ExternalAccMigrationComposeScreen(emailToMigrate ?: "", mode = mode.second)
                        } else {
                            ExternalAccMigrationScreen(emailToMigrate, mode.first)
                        }
                        navigationEvents.tryEmit(screen)
                    } else {
                        log.d("New external auth error")
                        fallback()
                    }
                }

                override fun onCancelled() {
                    log.d("New external auth cancelled")
                    fallback()
                }

                override fun onError(ex: Exception) {
                    log.d("New external auth error $ex")
                    fallback()
                }
            })
    }

    /**
     * Holder of constants
     */
    companion object {

        private val log = Log.getLog("NewExternalAuthInteractorImpl")
    }
}
