/*
 * Answers the portal widget's requests for mail data and actions. It supplies per-account
 * summaries and opens app screens: the message list, the splash screen, a compose screen addressed
 * to the current user, and a blank compose screen. Every screen is started from the application
 * context rather than an Activity, so each launch intent carries FLAG_ACTIVITY_NEW_TASK, which
 * Android requires in that case. logMessage sends widget-side errors to a named asserter, together
 * with the collected app log.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.CATEGORY_DEFAULT
import android.content.Intent.EXTRA_EMAIL
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import com.my.mail.R
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.PortalWidgetMailCallback
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail.OTHER
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class PortalWidgetMailCallbackImpl(private val applicationContext: Context,
                                   private val avatarUrlCreator: AvatarUrlCreator,
                                   private val dataManager: CommonDataManager) : PortalWidgetMailCallback {

    /**
     * Builds one entry per account, with the login used as the email. The entry holds the display
     * name, an avatar URL sized to the default_avatar_size dimension in pixels, the unread count,
     * and whether sync is allowed for that account.
     */
    override fun getAccounts(): List<PortalWidgetMailAccountData> {
        return dataManager.getAccounts().map {
            val email = it.login
            PortalWidgetMailAccountData(
                email,
                dataManager.getDisplayName(email),
                avatarUrlCreator.getAvatarUrl(email, null, applicationContext.resources.getDimensionPixelSize(R.dimen.default_avatar_size)),
                dataManager.getAccountUnreadCount(email),
                dataManager.isSyncAllowed(email)
            )
        }
    }

    override fun onAccountSelected(accountLogin: String) {
        // The navigator turns the action string resource into an intent. The selected login goes
        // into the "account" extra, so that the opened folder belongs to that account.
        val intent = Locator.from(applicationContext).locate(Navigator::class.java).createIntentFromResource(R.string.action_open_messages_folder)
                .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
                .putExtra("account", accountLogin)
        applicationContext.startActivity(intent)
    }

    override fun onSignInClicked() {
        // setFlags replaces any flags on the intent instead of adding to them.
        applicationContext.startActivity(Intent(applicationContext, SplashScreenActivity::class.java)
                .setFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onMailToMyselfClicked() {
        // EXTRA_EMAIL expects a String array, so the current profile's login is wrapped as the
        // only recipient.
        val values = arrayOf(dataManager.mailboxContext.profile.login)
        // The intent is first built as an ACTION_SEND compose intent, then its target class is
        // switched to SharingActivity.
        val intent = WriteActivity.createIntentForNavigation(applicationContext, ACTION_SEND)
                .setClass(applicationContext, SharingActivity::class.java)
                .addCategory(CATEGORY_DEFAULT)
                .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(EXTRA_EMAIL, values)
        // Records OTHER as the way the compose screen was opened.
        WriteActivity.putOpenedFromExtra(intent, OTHER)
        applicationContext.startActivity(intent)
    }

    override fun onNewEmailClicked() {
        applicationContext.startActivity(WriteActivity.createIntentForTitleRes(applicationContext, R.string.action_new_mail)
                .addCategory(CATEGORY_DEFAULT)
                .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK))
    }

    override fun logMessage(log: String) {
        val collector = Locator.from(applicationContext).locate(LogCollector::class.java)
        // A new RuntimeException is created only so that a stack trace can be reported. The
        // description combines the widget's log text with the output of the app's LogCollector.
        AsserterFactory.create(Locator.locate(applicationContext, AsserterConfigFactory::class.java).createByName("WidgetAsserter")).run {
            report("Catch error in widget", RuntimeException("Catch error in widget"),
                    Descriptions.composite(listOf<Description>(
                            Descriptions.constant(log),
                            Descriptions.log(collector))))
        }
    }
}
