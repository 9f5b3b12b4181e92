/*
 * Carries the widget's button taps back into the app. Each button gets a broadcast PendingIntent
 * aimed at this receiver, told apart by its action and request code. onReceive routes each action
 * to a widget refresh, the accounts-page navigation or the mail callback. Analytics and the
 * callback are read from PortalWidget on each broadcast, and a null one is skipped, so a tap that
 * arrives before the app has set them does nothing.
 */
package ru.pelraro.search.portalwidget.widget

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.util.createWidgetMailNavigationHelper

/**
 * Receives the widget's button taps and hands them to the mail app through
 * PortalWidget.mailCallback, or refreshes the widget.
 */
class PortalWidgetActionsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val callback = PortalWidget.mailCallback
        val analytics = PortalWidget.analytics
        when (intent.action) {
            ACTION_REFRESH -> PortalWidget.refreshWidget(context.applicationContext)
            // Retry reloads the widget just as refresh does, and also counts the tap in analytics.
            ACTION_RETRY -> {
                analytics?.onReloadDataClicked()
                PortalWidget.refreshWidget(context.applicationContext)
            }
            ACTION_NEW_LETTER -> {
                analytics?.onNewEmailClicked()
                callback?.onNewEmailClicked()
            }
            ACTION_LETTER_TO_MYSELF -> {
                analytics?.onMailToMyselfClicked()
                callback?.onMailToMyselfClicked()
            }
            ACTION_SIGN_IN -> {
                analytics?.onSignInClicked()
                callback?.onSignInClicked()
            }
            // Navigation stays inside the widget: it advances the stored page and has the accounts
            // list rebuilt, without calling the mail app.
            ACTION_NAVIGATE_NEXT -> createWidgetMailNavigationHelper(context).navigateNext()
            ACTION_ACCOUNT -> {
                // A tap without a login is ignored entirely, analytics included; the counters
                // default to 0 when absent.
                val login = intent.getStringExtra(EXTRA_LOGIN) ?: return
                analytics?.onAccountClicked(
                    intent.getIntExtra(EXTRA_UNREAD, 0),
                    intent.getIntExtra(EXTRA_POSITION, 0),
                    intent.getIntExtra(EXTRA_ACCOUNTS_COUNT, 0)
                )
                callback?.onAccountSelected(login)
            }
        }
    }

    companion object {
        const val ACTION_REFRESH = "ru.pelraro.search.portalwidget.REFRESH"
        const val ACTION_RETRY = "ru.pelraro.search.portalwidget.RETRY"
        const val ACTION_NEW_LETTER = "ru.pelraro.search.portalwidget.NEW_LETTER"
        const val ACTION_LETTER_TO_MYSELF = "ru.pelraro.search.portalwidget.LETTER_TO_MYSELF"
        const val ACTION_SIGN_IN = "ru.pelraro.search.portalwidget.SIGN_IN"
        const val ACTION_NAVIGATE_NEXT = "ru.pelraro.search.portalwidget.NAVIGATE_NEXT"
        const val ACTION_ACCOUNT = "ru.pelraro.search.portalwidget.ACCOUNT"

        const val EXTRA_LOGIN = "login"
        const val EXTRA_ACCOUNTS_COUNT = "accounts_count"
        const val EXTRA_UNREAD = "unread_count"
        const val EXTRA_POSITION = "position"

        @JvmStatic
        fun createRefreshPendingIntent(context: Context): PendingIntent? = create(context, ACTION_REFRESH, 0)

        fun createRetryPendingIntent(context: Context): PendingIntent? = create(context, ACTION_RETRY, 1)

        fun createNewLetterPendingIntent(context: Context): PendingIntent? = create(context, ACTION_NEW_LETTER, 2)

        fun createLetterToMyselfPendingIntent(context: Context): PendingIntent? = create(context, ACTION_LETTER_TO_MYSELF, 3)

        fun createSignInPendingIntent(context: Context): PendingIntent? = create(context, ACTION_SIGN_IN, 4)

        fun createNavigateNextPendingIntent(context: Context): PendingIntent? = create(context, ACTION_NAVIGATE_NEXT, 5)

        /**
         * Template for the rows of the accounts list; each row fills in its own account extras.
         * Must stay mutable so the fill-in intent can add them.
         */
        fun createAccountClickPendingIntent(context: Context): PendingIntent? =
            create(context, ACTION_ACCOUNT, 6, PendingIntent.FLAG_MUTABLE)

        /**
         * This variant puts the extras in through fillExtras when it is created, so the account is
         * fixed rather than filled in on each tap. Its own request code matters: extras do not
         * make intents distinct, so sharing code 6 would return the template's PendingIntent with
         * its extras replaced.
         */
        fun createAccountPendingIntent(context: Context, fillExtras: (Intent) -> Unit): PendingIntent? =
            create(context, ACTION_ACCOUNT, 7, PendingIntent.FLAG_IMMUTABLE, fillExtras)

        /**
         * Returns the same intent for chaining; these keys are the ones onReceive reads for
         * ACTION_ACCOUNT.
         */
        fun putAccountExtras(intent: Intent, login: String, accountsCount: Int, unreadCount: Int, position: Int): Intent =
            intent.putExtra(EXTRA_LOGIN, login)
                .putExtra(EXTRA_ACCOUNTS_COUNT, accountsCount)
                .putExtra(EXTRA_UNREAD, unreadCount)
                .putExtra(EXTRA_POSITION, position)

        private fun create(
            context: Context,
            action: String,
            requestCode: Int,
            mutability: Int = PendingIntent.FLAG_IMMUTABLE,
            fillExtras: (Intent) -> Unit = {}
        ): PendingIntent? {
            val intent = Intent(context, PortalWidgetActionsReceiver::class.java).setAction(action)
            // Extras go in before getBroadcast, because an immutable PendingIntent cannot take
            // them later.
            fillExtras(intent)
            return try {
                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
                // with these. On a SecurityException the action string is reported and null is
                // returned, leaving that button without a click.
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or mutability)
            } catch (e: SecurityException) {
                PortalWidget.analytics?.onCreatePendingIntentSecurityException(action)
                null
            }
        }
    }
}
