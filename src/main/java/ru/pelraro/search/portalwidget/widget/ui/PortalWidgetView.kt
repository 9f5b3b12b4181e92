/*
 * Renders one home-screen widget by editing a single RemoteViews and pushing it through the widget
 * manager. It acts as the view for a presenter that decides the mail and informer states. The
 * presenter calls showMail and showInformers. Each call toggles section visibility, rebinds click
 * intents, writes data into the shared RemoteViews, then sends the whole object. Because the same
 * RemoteViews is edited on every call, a visibility set by one state persists until a later state
 * changes it. Weather and currency binding are done by helper objects that write into that same
 * RemoteViews.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.StringRes
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.setClickIntentOrElse
import ru.pelraro.search.portalwidget.util.setIntentTemplateOrElse
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenter
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenter.InformersViewState
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenter.MailViewState
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenterImpl
import ru.pelraro.util.log.Log

internal class PortalWidgetView(
    private val context: Context,
    private val portalWidgetManager: PortalWidgetManager,
    widgetRepository: WidgetRepository
) : WidgetPresenter.View {

    /**
     * Built before remoteViews and the helpers are initialised, with this passed in. The
     * presenter's constructor must therefore not call back into this view.
     */
    private val presenter: WidgetPresenter = WidgetPresenterImpl(this, widgetRepository)
    /**
     * Inflated once and kept for the view's lifetime. Every method below edits it in place, and
     * updateWidget publishes it.
     */
    private val remoteViews = RemoteViews(context.packageName, R.layout.portal_widget)
    private val currencyViewUpdateHelper = WidgetCurrencyViewUpdateHelper(context)
    private val weatherViewUpdateHelper = WidgetWeatherViewUpdateHelper(context)

    init {
        // The search target is bound only here, at construction. The other click targets are
        // rebound each time their state is shown.
        remoteViews.setClickIntentOrElse(R.id.widget_search, WidgetIntentHelper.createSearchPendingIntent(context)) {
            log.e("Search pending intent is null")
        }
    }

    private fun hideErrorLayout() {
        remoteViews.setViewVisibility(R.id.widget_error_layout, View.GONE)
    }

    private fun hideInformers() {
        remoteViews.setViewVisibility(R.id.informers_layout, View.GONE)
    }

    private fun hideMailContent() {
        remoteViews.setViewVisibility(R.id.widget_mail_content, View.GONE)
    }

    private fun hideProgress() {
        remoteViews.setViewVisibility(R.id.widget_progress_layout, View.GONE)
    }

    private fun hideSignIn() {
        remoteViews.setViewVisibility(R.id.widget_mail_sign_in, View.GONE)
    }

    private fun showMultipleAccounts() {
        // single_acc and multiple_acc are both set on every switch, so only one of them is ever
        // visible, whatever the previous state was.
        remoteViews.setViewVisibility(R.id.single_acc, View.GONE)
        remoteViews.setViewVisibility(R.id.multiple_acc, View.VISIBLE)
    }

    private fun setBlackBackground() {
        weatherViewUpdateHelper.setBackground(remoteViews, R.drawable.widget_top_background_black)
    }

    private fun showSingleAccount() {
        remoteViews.setViewVisibility(R.id.multiple_acc, View.GONE)
        remoteViews.setViewVisibility(R.id.single_acc, View.VISIBLE)
    }

    /**
     * The retry intent is rebound on each error, and the error layout is made visible only after
     * its message text is set.
     */
    private fun showError(@StringRes errorMessageRes: Int) {
        remoteViews.setTextViewText(R.id.widget_error_message, context.getString(errorMessageRes))
        remoteViews.setClickIntentOrElse(R.id.widget_retry_button, PortalWidgetActionsReceiver.createRetryPendingIntent(context)) {
            log.e("Retry pending intent is null")
        }
        remoteViews.setViewVisibility(R.id.widget_error_layout, View.VISIBLE)
    }

    private fun showInformersLayout() {
        remoteViews.setViewVisibility(R.id.informers_layout, View.VISIBLE)
    }

    private fun updateButtons() {
        remoteViews.setClickIntentOrElse(R.id.widget_new_letter, PortalWidgetActionsReceiver.createNewLetterPendingIntent(context)) {
            log.e("New letter pending intent is null")
        }
        remoteViews.setClickIntentOrElse(R.id.widget_letter_to_myself, PortalWidgetActionsReceiver.createLetterToMyselfPendingIntent(context)) {
            log.e("Letter to myself pending intent is null")
        }
    }

    private fun showMailContent() {
        remoteViews.setViewVisibility(R.id.widget_mail_content, View.VISIBLE)
    }

    /**
     * Multiple accounts are shown as a collection view. The template supplies the click intent
     * that each row fills in, and the service supplies the rows. navigate_next appears only when
     * exceedsAccountLimit() is true.
     */
    private fun updateMailAccounts(mailViewState: MailViewState.MultipleAuthorized) {
        val accountsServiceIntent = Intent(context, MailAccountsRemoteViewService::class.java)
        val onNavigateNextPendingIntent = PortalWidgetActionsReceiver.createNavigateNextPendingIntent(context)
        remoteViews.setIntentTemplateOrElse(R.id.accounts_list, PortalWidgetActionsReceiver.createAccountClickPendingIntent(context)) {
            log.e("Account click pending intent is null.")
        }
        remoteViews.setRemoteAdapter(R.id.accounts_list, accountsServiceIntent)
        remoteViews.setClickIntentOrElse(R.id.navigate_next, onNavigateNextPendingIntent) {
            log.e("Navigate to next pending intent is null.")
        }
        remoteViews.setViewVisibility(R.id.navigate_next, if (mailViewState.exceedsAccountLimit()) View.VISIBLE else View.GONE)
    }

    private fun updateSingleMailAccount(data: PortalWidgetMailAccountData) {
        // Reuses the list factory's row binder, applied to the top-level layout instead of a list
        // row.
        MailAccountsRemoteViewFactory.bindAccountView(
            remoteViews,
            context,
            data,
            0,
            MailAccountView.SINGLE_ACCOUNT,
            1
        )

        // Clicking the single account sends the account login and its unread count as extras.
        remoteViews.setClickIntentOrElse(
            viewId = R.id.single_acc,
            pendingIntent = PortalWidgetActionsReceiver.createAccountPendingIntent(context) {
                PortalWidgetActionsReceiver.putAccountExtras(it, data.login, 1, data.unreadCount, 0)
            }
        ) {
            log.e("Account pending intent is null.")
        }
        // Name and login are written after bindAccountView, so these values win if the binder
        // touched the same views.
        remoteViews.setTextViewText(R.id.acc_name, data.fullName)
        remoteViews.setTextViewText(R.id.acc_email, data.login)
    }

    private fun updateWidget() {
        portalWidgetManager.updateWidget(remoteViews)
    }

    private fun updateCurrencyRates(currencyRates: CurrencyRates) {
        currencyViewUpdateHelper.updateRates(currencyRates, remoteViews)
    }

    private fun updateWeather(weatherData: WeatherData) {
        weatherViewUpdateHelper.update(weatherData, remoteViews)
    }

    private fun showProgress() {
        remoteViews.setViewVisibility(R.id.widget_progress_layout, View.VISIBLE)
    }

    private fun showRetryButton() {
        remoteViews.setViewVisibility(R.id.widget_retry_button, View.VISIBLE)
    }

    private fun showSignIn() {
        remoteViews.setClickIntentOrElse(R.id.widget_mail_sign_in_button, PortalWidgetActionsReceiver.createSignInPendingIntent(context)) {
            log.e("Sign in pending intent is null")
        }
        remoteViews.setViewVisibility(R.id.widget_mail_sign_in, View.VISIBLE)
    }

    /**
     * Shared by both authorized branches. Sign-in is hidden and content shown before the block
     * runs, so the block only picks the single or multiple container. Afterwards the compose
     * buttons are rebound and the manager is told the account data changed.
     */
    private fun applyMailState(block: () -> Unit) {
        hideSignIn()
        showMailContent()
        block()
        updateButtons()
        portalWidgetManager.notifyMailAccountsChanged()
    }

    /**
     * A state matching none of the three branches changes nothing, but updateWidget still
     * republishes the current views.
     */
    override fun showMail(mailViewState: MailViewState) {
        if (mailViewState is MailViewState.MultipleAuthorized) {
            applyMailState {
                showMultipleAccounts()
                updateMailAccounts(mailViewState)
            }
        } else if (mailViewState is MailViewState.SingleAuthorized) {
            applyMailState {
                showSingleAccount()
                updateSingleMailAccount(mailViewState.account)
            }
        } else if (mailViewState is MailViewState.SignIn) {
            // Sign-in hides the mail content and also switches to the multiple container, so
            // single_acc stays hidden behind the sign-in layout.
            hideMailContent()
            showMultipleAccounts()
            showSignIn()
        }
        updateWidget()
    }

    override fun showInformers(informersViewState: InformersViewState) {
        // On Result, rates and weather are bound before progress and error are hidden and
        // informers revealed. Stale data is therefore never shown in the informers layout.
        if (informersViewState is InformersViewState.Result) {
            updateCurrencyRates(informersViewState.widgetData.currencyRates)
            updateWeather(informersViewState.widgetData.weatherData)
            hideProgress()
            hideErrorLayout()
            showInformersLayout()
        } else if (informersViewState == InformersViewState.Loading) {
            hideInformers()
            hideErrorLayout()
            showProgress()
            // Loading and Error both switch the top to the black background. Result leaves the
            // background to the weather helper.
            setBlackBackground()
        } else if (informersViewState is InformersViewState.Error) {
            hideInformers()
            hideProgress()
            showRetryButton()
            showError(informersViewState.errorMessage)
            setBlackBackground()
        }
        updateWidget()
    }

    /**
     * Returns the presenter's boolean result unchanged.
     */
    suspend fun refreshMailAccounts(): Boolean = presenter.onWidgetUpdate()

    suspend fun updateData() = presenter.updateMailData()

    fun refresh() {
        presenter.refresh()
    }

    companion object {
        private val log = Log.getLog("PortalWidgetView")
    }
}
