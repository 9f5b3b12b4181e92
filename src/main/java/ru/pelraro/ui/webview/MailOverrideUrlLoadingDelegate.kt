/*
 * Intercepts link taps in a letter's web view and opens them through a UrlOpener. The opener is
 * built per tap from the current configuration, clicker warning storage, analytics, the navigator
 * and controllers bound to the fragment.
 */
package ru.pelraro.ui.webview

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.clicker.ClickerWarningSharedPreferencesStorageImpl
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.AppendingQueryParamsProcessor
import ru.pelraro.ui.fragments.mailbox.FragmentWarningDialogController
import ru.pelraro.ui.fragments.mailbox.mailview.FragmentActionController
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.MailClickerAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.UrlOpener
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.utils.Locator

class MailOverrideUrlLoadingDelegate<T : AbstractAccessFragmentCore>(
    private val appContext: Context,
    fragment: T,
    private val content: MessageContentEntity
) : OverrideUrlLoadingDelegate {

    /**
     * Holds the fragment weakly so this delegate does not keep it alive after it is gone.
     */
    private val fragmentRef = WeakReference(fragment)

    // The url is always treated as handled, even when the fragment is gone
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        val fragment = fragmentRef.get() ?: return true
        // A detached fragment is skipped just like a collected one, so no controller is built for
        // it.
        if (!fragment.isAdded) return true
        // Configuration is read on every call, so changed settings apply to the next link.
        val configuration = ConfigurationRepository.from(appContext).configuration
        // The opener is rebuilt for each url, with the LETTER location context and warning storage
        // keyed by the configuration's dontAskWarningKey.
        UrlOpener(
            configuration,
            AppendingQueryParamsProcessor.LocationContext.LETTER,
            ClickerWarningSharedPreferencesStorageImpl.create(
                appContext,
                configuration.clickerSettings.dontAskWarningKey
            ),
            MailClickerAnalytics(
                MailAppDependencies.analytics(appContext)
            ),
            FragmentActionController(
                fragment
            ),
            Locator.locate(
                appContext,
                Navigator::class.java
            ),
            FragmentWarningDialogController(
                fragment
            )
        ).openLink(content, url)
        return true
    }
}
