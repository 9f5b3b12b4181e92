/*
 * Measures, per login, the time from switching to IMAP until messages first load, and reports it
 * once. onSwitchToImap must run first: it stores the analytics instance and a fresh Info keyed by
 * login. clearProfile drops that entry, so later loads for the login go unreported.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailboxContext

object ImapLogger {

    private var analytics: MailAppAnalytics? = null

    private val infoByLogin: HashMap<String, Info> = HashMap()

    @JvmStatic
    fun clearProfile(profile: MailboxProfile) {
        infoByLogin.remove(profile.login)
    }

    @JvmStatic
    fun onSwitchToImap(mailAnalytics: MailAppAnalytics,
                       profile: MailboxProfile,
                       isLogin: Boolean) {
        analytics = mailAnalytics
        val nowMillis = System.currentTimeMillis()
        infoByLogin[profile.login] = Info(
            false,
            nowMillis)
        mailAnalytics.logSwitchToImap(nowMillis, isLogin)
    }

    @JvmStatic
    fun logImapMessagesLoaded(mailboxContext: MailboxContext?, isOk: Boolean) {
        if (analytics != null && mailboxContext != null) {
            val profile = mailboxContext.profile
            if (profile != null && infoByLogin.containsKey(profile.login)) {
                val info = infoByLogin[profile.login]
                if (info != null && !info.isMessagesLoadDoneSent) {
                    val nowMillis = System.currentTimeMillis()
                    // The duration is the time since the switch; for example, a switch at 1000 ms
                    // and a load at 4500 ms report 3500.
                    analytics?.logImapMessagesLoaded(nowMillis, nowMillis - info.timestamp, isOk)
                    infoByLogin[profile.login] = info.copy(isMessagesLoadDoneSent = true)
                }
            }
        }
    }
}
