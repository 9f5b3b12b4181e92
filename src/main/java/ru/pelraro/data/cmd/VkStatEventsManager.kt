/*
 * Sends a one-time VK statistics event when the user holds both a vk.com account and an account
 * from another domain. notifyExternalAuth first passes canNotify, which checks the build, the
 * config flag and the stored sent flag. It then scans the new login and the stored accounts, and
 * hands off to sendNotification. That method runs VkStatEventsCmd through the RequestArbiter. The
 * observer reports success or failure to analytics and marks the event as sent only on success, so
 * any failed attempt can be retried by a later call.
 */
package ru.pelraro.data.cmd

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.VKAuthenticator
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.auth.SuperAppKitIds
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

object VkStatEventsManager {

    /**
     * Each constant carries the event name sent to the server, while its sent flag is stored under
     * the enum name, not that value, in the "com.vk.mail.stat.events" preferences.
     */
    enum class Event constructor(private val value: String) {
        ExternalAuthEvent("vkmail_registration");

        fun getEventName(): String {
            return value
        }

        /**
         * A missing key reads as true, so an event counts as unsent until markAsNotified stores
         * false for it.
         */
        fun isFirstNotify(context: Context): Boolean {
            val preferences = context.getSharedPreferences("com.vk.mail.stat.events", Context.MODE_PRIVATE)

            return preferences.getBoolean(name, true)
        }

        fun markAsNotified(context: Context) {
            val preferences = context.getSharedPreferences("com.vk.mail.stat.events", Context.MODE_PRIVATE)
            preferences.edit().putBoolean(name, false).apply()
        }
    }

    private val log: Log = Log.getLog(VkStatEventsManager::class.java.simpleName)

    /**
     * All four callbacks report to analytics, but only a fully successful onSuccess marks the
     * event, so interrupted, cancelled or thrown runs leave it eligible again.
     */
    private fun createNotificationObserver(context: Context, event: Event): ObservableFuture.ResultObserver<CommandStatus<*>> {
        return object : ObservableFuture.ResultObserver<CommandStatus<*>> {
            override fun onInterrupted(exception: Throwable) {
                log.e("VkStatEventsManager notification interrupted event: "
                        + event.getEventName() + " with msg: "
                        + exception.localizedMessage, exception)
                MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
            }

            override fun onCancelled(reason: Throwable) {
                log.e("VkStatEventsManager notification canceled event: "
                        + event.getEventName() + " with msg: "
                        + reason.localizedMessage, reason)
                MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
            }

            override fun onSuccess(result: CommandStatus<*>) {
                // A status other than OK is a failure even though the command completed.
                if (result !is CommandStatus.OK) {
                    log.d("VkStatEventsManager notification finished with error")
                    MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
                    return
                }

                // Data of type VkStatEventsCmd.Result that is not a Fail falls through to the
                // success path, while data of any other type is a failure.
                if (result.data is VkStatEventsCmd.Result) {
                    val response = result.data as VkStatEventsCmd.Result
                    if (response is VkStatEventsCmd.Result.Fail) {
                        log.d("VkStatEventsManager notification about event: "
                                + event.getEventName() + " finished with error code: "
                                + response.errorCode + ", msg: " + response.errorMessage)
                        MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
                        return
                    }
                } else {
                    log.d("VkStatEventsManager notification about event: "
                            + event.getEventName() + " failed cause of wrong response data class")
                    MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
                    return
                }

                log.d("VkStatEventsManager notification finished successfully. " +
                        "Marking event: " + event.getEventName() + " as sent one")
                MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationSuccess(event.getEventName())
                // Runs only after the analytics success call, and writing false here is what makes
                // later canNotify calls reject this event.
                event.markAsNotified(context)
            }

            override fun onException(exception: Throwable) {
                log.e("Exception occurred on VkStatEventsManager notification about " +
                        "{event: " + event.getEventName() + " with msg: "
                        + exception.localizedMessage, exception)
                MailAppDependencies.analytics(context.applicationContext).onVkStatEventNotificationFail(event.getEventName())
            }
        }
    }

    /**
     * The checks run in order and each one logs its reason before returning false, so a stored
     * flag is never read on a non-VK build or with the feature disabled.
     */
    private fun canNotify(context: Context, event: Event): Boolean {
        if (!BuildVariantHelper.isVK()) {
            log.i("Attempt to notify VkStatEventsManager from other build")
            return false
        }

        val configuration = ConfigurationRepository.from(context).configuration
        if (!configuration.vkConfig.isVkStatEventsEnabled) {
            log.i("Attempt to notify VkStatEventsManager without enabled flag about event: " + event.getEventName())
            return false
        }

        if (!event.isFirstNotify(context)) {
            log.i("Attempt to notify VkStatEventsManager for second time about event: " + event.getEventName())
            return false
        }

        return true
    }

    private fun sendNotification(context: Context, event: Event) {
        val vkCredentials = VKAuthenticator.getCurrentAccount()
        // Without a current VK account, the method returns without an analytics failure and
        // without touching the flag, so the event stays pending.
        if (vkCredentials == null) {
            log.d("Attempt to notify VkStatEventsManager without VK credentials event: " + event.getEventName())
            return
        }

        log.i("Send VkStatEventsManager notification for event: " + event.getEventName())
        // Integer.parseInt throws NumberFormatException if the SDK app id is not numeric, and that
        // exception escapes before the command is built.
        val vkStatEventsCmd = VkStatEventsCmd(context, VkStatEventsCmd.Params(
                event, vkCredentials, Integer.parseInt(SuperAppKitIds.getSdkAppId(context)), "5.228"
        ))

        val observable = vkStatEventsCmd.execute(Locator.locate(context.applicationContext, RequestArbiter::class.java))
        // The observer captures this context and event, so its callbacks report and mark exactly
        // the event that was sent.
        observable.observeResult(Schedulers.immediate(), createNotificationObserver(context, event))
    }

    // Sent only when a vk.com account is present together with an account of another domain.
    @JvmStatic
    fun notifyExternalAuth(context: Context, newLogin: String) {
        val event = Event.ExternalAuthEvent
        if (!canNotify(context, event)) {
            return
        }

        val accounts = CommonDataManager.from(context).accounts

        // The flags start from newLogin, so the login being added counts even if it is not yet in
        // the stored accounts.
        var hasVkAccount = DomainUtils.isVkComDomain(newLogin)
        // Other means neither an allowed domain nor vk.com. A vk.com login sets only hasVkAccount,
        // an allowed-domain login sets neither flag, and a login of any other domain sets
        // hasOtherAccount.
        var hasOtherAccount = !(
                DomainUtils.isAllowedDomain(newLogin) || DomainUtils.isVkComDomain(newLogin)
                )
        // The loop only ever switches a flag to true, so one matching account of each kind is
        // enough.
        for (account in accounts) {
            if (DomainUtils.isVkComDomain(account.login)) {
                hasVkAccount = true
            }
            if (!(DomainUtils.isAllowedDomain(account.login)
                            || DomainUtils.isVkComDomain(account.login))
            ) {
                hasOtherAccount = true
            }
        }

        // For example, a newLogin on vk.com plus one stored account of an unlisted domain gives
        // true and true, and the event is sent.
        if (hasVkAccount && hasOtherAccount) {
            sendNotification(context, event)
        } else {
            log.d("Attempt to notify VkStatEventsManager without right accounts event: " + event.getEventName())
        }
    }
}
