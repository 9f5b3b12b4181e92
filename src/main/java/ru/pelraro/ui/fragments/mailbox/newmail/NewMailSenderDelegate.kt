/*
 * Tracks which address a new mail is sent from: a plain account login, or an alias, collector or
 * boss email that each belongs to an owning account. selectSender resolves a chosen string against
 * the fragment's aliases and collectors and against FolderGrantsManager. It stores the result in
 * one Sender record, rewrites the body signature and reports the sender kind to analytics.
 * saveState and restoreState carry the record through a Bundle, and restoreState also records the
 * address that selectCurrentInSpinner later selects.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.Collector
import ru.pelraro.glasha.utils.FolderGrantsManager

/**
 * currentAccount seeds the login and is compared against it when reporting the sender kind.
 */
class NewMailSenderDelegate(private val fragment: NewMailFragment, private val currentAccount: String?) {
    companion object {
        private const val EXTRA_LOGIN = "extra_current_sender_delegate_login"
        private const val EXTRA_ALIAS = "extra_current_sender_delegate_alias"
        private const val EXTRA_COLLECTOR = "extra_current_sender_delegate_collector"
        private const val EXTRA_BOSS_EMAIL = "extra_current_sender_delegate_boss_email"
    }

    /**
     * After selectSender at most one of alias, collector and bossEmail is set, and login holds the
     * owning account, or an empty string when there is none.
     */
    private data class Sender(
        var alias: String? = null,
        var collector: String? = null,
        var bossEmail: String? = null,
        var login: String = ""
    )

    private val sender = Sender()

    /**
     * Set only by restoreState, so it stays null until then and selectCurrentInSpinner returns
     * false.
     */
    private var currentLogin: String? = null

    init {
        setLogin(currentAccount)
    }


    private fun findAlias(aliasEmail: String): Alias? {
        // Entries that are not Alias are skipped, and the first match wins.
        fragment.aliases.filterIsInstance<Alias>().forEach {
            if (it.alias == aliasEmail) {
                return it
            }
        }
        return null
    }

    private fun findCollector(collectorEmail: String): Collector? {
        fragment.collectors.filterIsInstance<Collector>().forEach {
            if (it.email == collectorEmail) {
                return it
            }
        }
        return null
    }

    @Keep
    private fun getContext(): Context? {
        return fragment.context
    }
    @Keep
    private fun getEmailTypeForAnalytics() : String {
        // The checks run in order. For example, a plain login equal to currentAccount with no
        // alias, collector or boss email gives "current".
        return when {
            sender.alias != null -> "alias"
            sender.collector != null -> "collector"
            sender.bossEmail != null -> "bossEmail"
            sender.login == currentAccount -> "current"
            else -> "other"
        }
    }

    /**
     * Only acts while fragment.initialBody is set. The signature is emptied for alias, collector
     * and boss senders, and the account signature is used otherwise.
     */
    private fun updateBodyForSender() {
        val initialBody = fragment.initialBody
        if (initialBody != null) {
            val newSignature = if (sender.alias != null || sender.collector != null || sender.bossEmail != null) "" else fragment.getSignature()
            val body = fragment.replaceHeaderLine(fragment.getBodyPlain(), initialBody, newSignature)
            if (body == null) {
                // When the header line cannot be replaced, initialBody is cleared, so later sender
                // changes leave the body alone.
                fragment.initialBody = null
            } else {
                fragment.initialBody = newSignature
                fragment.bodyEdit.setText(body)
            }
        }
    }

    fun getSenderEmail(): String {
        // Uses the same order as restoreState and falls back to the login when no special sender
        // is set.
        return sender.alias ?: sender.collector ?: sender.bossEmail ?: sender.login
    }

    fun getLogin(): String {
        return sender.login
    }

    fun isAliasSelected(): Boolean {
        return sender.alias != null
    }

    fun isBossEmailSelected(): Boolean {
        return sender.bossEmail != null
    }

    fun isCollectorSelected(): Boolean {
        return sender.collector != null
    }

    fun selectSender(value: String) {
        val alias = findAlias(value)
        val collector = findCollector(value)
        // All three lookups run before any choice is made.
        val bossEmail = FolderGrantsManager.getBossEmail(value)
        // Drop whatever was chosen before so only the new sender kind stays set
        sender.alias = null
        sender.bossEmail = null
        sender.collector = null
        // An alias takes precedence over a boss email, which takes precedence over a collector.
        // For example, "c@x" that matches only a collector owned by "me@x" stores collector "c@x"
        // and login "me@x" and reports "collector". A value that matches nothing becomes the
        // login.
        when {
            alias != null -> {
                sender.alias = alias.alias
                sender.login = alias.account
            }
            bossEmail != null -> {
                sender.bossEmail = bossEmail.email
                sender.login = bossEmail.account
            }
            collector != null -> {
                sender.collector = collector.email
                sender.login = collector.account
            }
            else -> {
                sender.login = value
            }
        }
        updateBodyForSender()
        MailAppDependencies.analytics(getContext()).choseSenderEmailActionChose(getEmailTypeForAnalytics())
    }

    fun restoreState(arg: Bundle) {
        // A missing login is restored as an empty string, matching the non-null field.
        sender.login = arg.getString(EXTRA_LOGIN, "")
        sender.alias = arg.getString(EXTRA_ALIAS)
        sender.collector = arg.getString(EXTRA_COLLECTOR)
        sender.bossEmail = arg.getString(EXTRA_BOSS_EMAIL)
        // This is the same address getSenderEmail would return for the restored record.
        currentLogin = sender.alias ?: sender.collector ?: sender.bossEmail ?: sender.login
    }

    fun saveState(out: Bundle) {
        out.putString(EXTRA_LOGIN, sender.login)
        out.putString(EXTRA_ALIAS, sender.alias)
        out.putString(EXTRA_COLLECTOR, sender.collector)
        out.putString(EXTRA_BOSS_EMAIL, sender.bossEmail)
    }

    fun setLogin(login: String?) {
        // A null login is stored as an empty string.
        sender.login = login ?: ""
    }

    fun selectCurrentInSpinner(): Boolean {
        val login = currentLogin
        val spinner = fragment.accountSpinner
        return if (login != null && spinner != null) {
            spinner.setSelection(fragment.accountAdapter.indexOfLabel(login))
            true
        } else {
            false
        }
    }
}
