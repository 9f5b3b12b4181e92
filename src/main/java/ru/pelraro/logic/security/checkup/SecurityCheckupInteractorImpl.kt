/*
 * Decides whether to show the security checkup promo, and records a show. On construction an IO
 * coroutine reads the active login and, if no checkup helper is cached yet, blocks up to a
 * configured timeout until the repository reports one for that login. shouldShowCheckup first
 * rejects on the config flag or a recently shown helper stored on disk, cancelling that coroutine.
 * Otherwise it joins the coroutine and then checks account age, account switching, feature support
 * and corporate domain. Only then does it compare the remote helper's last show time with the show
 * period.
 */
package ru.pelraro.logic.security.checkup

import android.accounts.Account
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.helpers.Helper
import ru.pelraro.logic.helpers.HelperType
import ru.pelraro.logic.helpers.HelperUpdateTransaction
import ru.pelraro.logic.helpers.HelpersHolder
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.LocalHelpersStorage
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeUtils

class SecurityCheckupInteractorImpl(
    private val config: Configuration.SecurityCheckupConfig,
    scope: CoroutineScope,
    private val remoteHelpersRepository: HelpersRepository,
    private val accountManager: AccountManagerWrapper,
    private val localHelpersStorage: LocalHelpersStorage,
    private val dataManager: DataManager,
) : SecurityCheckupInteractor {

    companion object {
        private val log = Log.getLog("SecurityCheckupInteractorImpl")
        /**
         * Index of the checkup helper type, used for listener registration, for every helper
         * lookup and in the disk holder lookup.
         */
        private val helperTypeIndex = HelperType.SECURITY_CHECKUP_HELPER.index
    }

    /**
     * Written only by helperJob and read by shouldShowCheckup, so it stays null until the job
     * assigns it or if there is no active login.
     */
    private var login: String? = null
    /**
     * Launched once per instance. shouldShowCheckup either cancels it or joins it, so its end
     * marks that the helper wait is over.
     */
    private val helperJob = scope.launch(Dispatchers.IO) {
        dataManager.isLoggedIn()
        login = dataManager.activeLogin
        if (login == null) {
            log.d("Login is null, not awaiting helpers fetch")
            return@launch
        }
        log.d("Security checkup initialization for login: $login")
        getImmediateOrAwaitHelperLoading(login!!, config.helperAwaitTimeoutMs.toLong())
    }

    /**
     * Returns nothing. Its effect is the delay: it returns once a helper for this login is
     * present, or when the latch wait ends.
     */
    private suspend fun getImmediateOrAwaitHelperLoading(login: String, timeoutMs: Long) {
        log.d("Helper loading for login: $login")
        val countDownLatch = CountDownLatch(1)
        // Only a load whose context matches this login releases the latch, so helpers loaded for
        // other accounts do not end the wait.
        val updateListener = object : HelpersRepository.HelperUpdateListener {
            override fun onHelperLoaded(mailboxContext: MailboxContext?, helper: Helper?) {
                val loginFromContext = mailboxContext?.profile?.login
                log.d("Helper loaded for login: $loginFromContext, awaiting login: $login")
                if (loginFromContext == login) {
                    countDownLatch.countDown() // stop await, we have helper now
                }
            }

            override fun onHelperUpdated(mailboxContext: MailboxContext?, helper: Helper?) {}
        }
        // Returning here happens before the listener is added, so there is nothing to remove.
        val mailboxContext = dataManager.getMailboxResult(login).successOrNull()
        if (mailboxContext == null) {
            log.d("Can't get mailbox context for login $login, skip promo")
            return
        }

        // Registering before the getHelper check means a load that finishes after that check still
        // counts the latch down.
        remoteHelpersRepository.addListener(helperTypeIndex, updateListener)
        val isHelperRelevant =
            remoteHelpersRepository.getHelper(mailboxContext, helperTypeIndex) != null
        log.d("Got helper is relevant: $isHelperRelevant")

        // The latch wait only runs when no helper is available yet. It blocks this IO thread until
        // countDown or timeoutMs, for example 3000 ms.
        try {
            if (!isHelperRelevant) {
                countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
            }
        } catch (e: InterruptedException) {
            log.e("Timeout exceeded for awaiting helper", e)
        }
        // Reached after the wait either way, so the listener does not outlive this call.
        remoteHelpersRepository.removeListener(helperTypeIndex, updateListener)
    }

    /**
     * For example, showPeriodDays = 7 gives 604,800,000 ms.
     */
    private fun getShowPeriodMillis(): Long = TimeUnit.DAYS.toMillis(config.showPeriodDays.toLong())

    /**
     * Strict comparison: with a 7-day period and a last show at T, this is true only once now > T
     * + 604,800,000.
     */
    private fun isShowPeriodPassed(helper: Helper): Boolean =
        helper.getLastShowTime() + getShowPeriodMillis() < System.currentTimeMillis()

    /**
     * Uses the current mailbox context from dataManager rather than the login captured by
     * helperJob.
     */
    override fun markShown() {
        log.d("Checkup was showed")
        remoteHelpersRepository.updateHelperSilently(
            dataManager.mailboxContext,
            HelperUpdateTransaction(HelperType.SECURITY_CHECKUP_HELPER.index).requestShow(),
        )
    }

    /**
     * Checks run cheapest-first. Disk state is checked before waiting on the network-backed job,
     * and every rejection returns false.
     */
    override suspend fun shouldShowCheckup(): Boolean = withContext(Dispatchers.IO) {
        log.d("Should show checkup")
        if (!config.isPromoEnabled) {
            log.d("Config is disabled, skip promo")
            return@withContext false
        }
        val map = localHelpersStorage.loadHelpersMap()
        // A null map from storage is replaced with an empty one before lookup.
        val holder = HelpersHolder(map ?: HashMap())
        // Reads the login field, which may still be null if helperJob has not assigned it yet.
        val savedHelper = holder.getHelper(login, helperTypeIndex)
        if (savedHelper != null && !isShowPeriodPassed(savedHelper)) {
            log.d("Found helper on disk and still not enough time passed")
            // The answer is already false, so the pending helper wait is abandoned.
            helperJob.cancel()
            return@withContext false // we need to wait some more time before show checkup
        }
        // Returns immediately if the job already finished or was cancelled by an earlier call.
        helperJob.join() // wait helpers fetch
        log.d("Awaited helper job")
        val login = login ?: return@withContext false
        val mailboxContext = dataManager.mailboxContext
        if (mailboxContext == null) {
            log.d("No mailbox, wtf")
            return@withContext false
        }
        // The registration date is read from account manager user data for an Account built from
        // the login and a fixed account type.
        val accountFromContext = Account(login, "com.my.mail")
        val rawDate = accountManager.getUserData(
            accountFromContext, "account_reg_date"
        )
        // A missing or non-numeric value becomes null, and a value of zero or below also falls to
        // the else branch, which returns false.
        val registered = rawDate?.toLongOrNull()
        if (registered != null && registered > 0L) {
            // The inclusive comparison lets the account qualify exactly when the required number
            // of days has elapsed.
            val oldEnough =
                registered + with(TimeUtils) { config.daysAfterReg.daysToMillis() } <= System.currentTimeMillis()
            if (!oldEnough) {
                log.d("User registered recently, skip promo")
                return@withContext false
            } else {
                // The login captured at startup is compared with the current context's profile
                // login, so a switch in between rejects.
                if (login != mailboxContext.profile.login) {
                    log.d("Account was switched, skip promo")
                    return@withContext false
                }

                // All three flags are computed before any of them is checked.
                val canUserChangePassword = dataManager.isFeatureSupported(
                    login, MailFeature.CHANGE_PASSWORD, dataManager.applicationContext
                )
                val isChildAccount = !dataManager.isFeatureSupported(
                    login, MailFeature.ADULT_ACCOUNT, dataManager.applicationContext
                )
                val isCorp = DomainUtils.isCorpOrTeamDomain(login)
                if (!canUserChangePassword) {
                    log.d("User can't change password, skip promo")
                    return@withContext false
                }
                if (isChildAccount) {
                    log.d("Account is a child, skip promo")
                    return@withContext false
                }
                if (isCorp) {
                    log.d("Corp user, skip promo")
                    return@withContext false
                }
                // we have all for check
                val remoteHelper =
                    remoteHelpersRepository.getHelper(mailboxContext, helperTypeIndex)
                if (remoteHelper == null) {
                    log.d("Remote helper is null, skip promo")
                } else {
                    val showPeriodPassed = isShowPeriodPassed(remoteHelper)
                    if (!showPeriodPassed) {
                        log.d("Not enough time passed, skip promo")
                        return@withContext false
                    } else {
                        return@withContext true
                    }
                }
            }
        } else {
            log.d("Register time is $registered, skip promo")
            return@withContext false
        }
        // Reached only when the remote helper is null.
        return@withContext false
    }

}
