/*
 * Shared base for the options screen. It wires a header and an options adapter to mailbox data,
 * shows a restore-key button only when the current mailbox context has that feature, and launches
 * the feedback, restore-access and settings flows. Call bindHeader first, because the button
 * reference is set there. Then call subscribe so that DataManager context changes refresh the
 * button, and call unsubscribe when done. Clicks pass through inner listener classes back into the
 * open methods, and each of those also reports an analytics event.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.promo.PromoManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.adapter.FeedbackOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

/**
 * Основной класс отображения настроек
 */
abstract class OptionsView(protected val context: Context,
                           protected val activity: Activity,
                           protected val dataManager: DataManager) : DataManager.ContextChangedListener, DataManager.UserDataListener {
    /**
     * Set only by bindHeader; until then every visibility update below is silently skipped through
     * the safe calls.
     */
    private var restoreKeyButton: ImageButton? = null

    /**
     * PromoManager is looked up through the Locator on first use of promoManager, not at
     * construction, and the same instance is reused afterwards.
     */
    private val promoManagerLazy = lazy { Locator.from(context).locate(PromoManager::class.java) }

    protected val promoManager: PromoManager
        get() = promoManagerLazy.value

    private fun updateRestoreKey() {
        val curProfile = dataManager.mailboxContext.profile

        // With no profile the button is left exactly as it was, neither shown nor hidden.
        if (curProfile != null) {
            updateRestoreKeyVisibility(dataManager.mailboxContext, curProfile.login)
        }
    }

    private fun updateRestoreKeyVisibility(mailboxContext: MailboxContext, curLogin: String) {
        // Each visible refresh installs a fresh listener that captures the login passed in, so a
        // changed login is picked up on the next context change or refreshRestoreKey call.
        if (mailboxContext.isFeatureAvailable(MailFeature.RESTORE_KEY, context)) {
            restoreKeyButton?.visibility = View.VISIBLE
            restoreKeyButton?.setOnClickListener(OnRestoreKeyClicked(curLogin))
        } else {
            restoreKeyButton?.visibility = View.GONE
        }
    }

    /**
     * The passed context is ignored; the state is reread from dataManager.mailboxContext.
     */
    override fun onContextChanged(context: MailboxContext?) {
        updateRestoreKey()
    }

    /**
     * Добавляет секцию с кнопкой обратной связи в адаптер настроек
     * @param isBottomPlaceholderVisible флаг показа нижнего заполнителя
     */
    fun addFeedbackSection(optionAdapter: OptionsAdapter, isBottomPlaceholderVisible: Boolean) {
        val optionItemInfo = OptionItemInfoFactoryCreator.create(context).createWriteToSupportItem { this.onFeedbackClicked() }
        val section = FeedbackOptionSection(activity, optionItemInfo, isBottomPlaceholderVisible)
        optionAdapter.addSection(SectionedListAdapter.Section(section))
    }

    fun bindHeader(header: View) {
        restoreKeyButton = header.findViewById(R.id.restore_key)
        // The listener's optionsView is lateinit, so it is assigned here before any click can
        // reach it; a header without the settings button is tolerated by the safe call.
        header.findViewById<View>(R.id.open_settings_screen_btn)?.setOnClickListener(OpenSettingsClickListener().also { it.optionsView = this })
    }

    fun refreshRestoreKey() {
        updateRestoreKey()
    }

    /**
     * Must be balanced by unsubscribe, which removes the same two listener registrations.
     */
    open fun subscribe() {
        dataManager.addContextChangedListener(this)
        dataManager.addUserDataListener(this)
    }

    fun openFeedback() {
        // The activity start is handed to a request built by ActivityResumedUtil and run through
        // perform, rather than started directly.
        ActivityResumedUtil.create(activity).createRequest {
            val intent = WriteActivity.createIntentForTitleRes(context, R.string.action_feedback).addCategory(Intent.CATEGORY_DEFAULT)
            activity.startActivity(intent)
        }.perform()
    }

    private fun onFeedbackClicked() {
        MailAppDependencies.analytics(context).sendFeedbackAnalytics()
        openFeedback()
    }

    fun openRestoreAccess(login: String) {
        val restoreAccessUrl = ConfigurationRepository.from(context).configuration.restoreAccessUrl
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        // The login reaches the resolved action through the executor's extras, under the key
        // account_login.
        executor.extras.putString("account_login", login)
        Locator.from(context)
                .locate<Navigator>(Navigator::class.java)
                .findPathFor(restoreAccessUrl)
                .observe(Schedulers.mainThread(), PendingActionObserver(executor))

        // Sent right after the path lookup is subscribed to, without waiting for navigation to
        // finish.
        MailAppDependencies.analytics(context).restoreByCodeActionClick()
    }

    private inner class OnRestoreKeyClicked(private val login: String) : View.OnClickListener {

        override fun onClick(v: View) {
            openRestoreAccess(login)
        }

    }

    private inner class OpenSettingsClickListener : View.OnClickListener {
        lateinit var optionsView: OptionsView

        override fun onClick(v: View) {
            optionsView.openSettings()
        }

    }

    fun openSettings() {
        // promoManager.source is read before onSettingsOpened is called, so the event reports the
        // source as it stood before opening.
        MailAppDependencies.analytics(context).openSettingsAction(promoManager.source)
        promoManager.onSettingsOpened()
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }

    fun unsubscribe() {
        dataManager.removeContextChangedListener(this)
        dataManager.removeUserDataListener(this)
    }
}
