/*
 * Routes links clicked in a message either straight to an open-URL event or, when the clicker
 * warning applies, through an asynchronous navigator lookup. That lookup decides between running
 * the resolved action and showing a warning dialog. openLink builds message parameters, appends
 * the configured query parameters to the URL and picks the route. openLinkInClicker resolves and
 * runs an action at once, and can first turn off future warnings.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

import ru.pelraro.config.Configuration
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.ClickerOpenTabsPendingAction
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.AppendingQueryParamsProcessor
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.CategoriesMetaExtractor
import ru.pelraro.util.log.Log

class UrlOpener(
    config: Configuration,
    location: AppendingQueryParamsProcessor.LocationContext,
    private val warningStorage: ClickerWarningStorage,
    private val analytics: ClickerAnalytics,
    private val actionController: ActionController,
    private val navigator: Navigator,
    private val warningDialogController: WarningDialogController,
) {
    private val clickerSettings: Configuration.ClickerSettings = config.clickerSettings
    private val appendingQueryParamsProcessor = AppendingQueryParamsProcessor(config.appendingQueryParamsRules, location)

    private fun sendOpenUrlEvent(url: String, params: HashMap<String, String>) {
        actionController.accessOpenUrlEvent(url, params)
    }

    /**
     * Read again on every access, so a dontShowWarning call affects the next click. All three
     * conditions must hold: with the clicker enabled but the dialog disabled, the result is false.
     */
    private val isWarningRequired : Boolean
        get() = clickerSettings.isEnabled &&
            clickerSettings.isWarningDialogEnabled &&
            warningStorage.shouldShowWarning()

    /**
     * Logging comes before execution, so the action is recorded even if execute throws.
     */
    private fun logAndExecute(action: NavigatorPendingAction) {
        analytics.logClickerEvent(action)
        actionController.execute(action)
    }

    /**
     * Returns null when content or its id is missing, which makes both public entry points stop
     * silently. The external_links_warning flag is added only when the setting is on and the
     * message itself carries an external-link warning.
     */
    private fun buildParams(content: MessageContentEntity?) : HashMap<String, String>? {
        val id = content?.id ?: return null
        if (content == null) return null

        val categories = CategoriesMetaExtractor(",").extractCategories(content.categoriesMeta)
        val params = hashMapOf("uidl" to id, "letter_from_key" to content.from, "categories" to categories)
        if (clickerSettings.isExternalLinksWarningEnabled && content.hasExternalLinkWarning()) {
            params["external_links_warning"] = "true"
        }
        return params
    }

    /**
     * Handles the navigator lookup result on the main thread and does nothing once the controller
     * is no longer available.
     */
    private fun createObserver(url: String) = object : ObservableFuture.Observer<NavigatorPendingAction> {
        override fun onDone(result: NavigatorPendingAction?) {
            if (result != null && actionController.isAvailable()) {
                when {
                    // Non-tab actions, and tab actions for excluded account types, run at once;
                    // other tab actions show the warning for the appended URL instead.
                    result !is ClickerOpenTabsPendingAction || clickerSettings.excludeWarningDialogAccountTypes.contains(result.accountType) -> logAndExecute(result)
                    else -> showWarningDialog(url)
                }
            }
        }
        // A failed lookup falls back to the warning dialog rather than dropping the click.
        override fun onError(exception: Exception?) {
            log.e("Failed to find path for clicked link: $exception")
            if (actionController.isAvailable()) {
                showWarningDialog(url)
            }
        }
        // Cancellation neither executes nor warns.
        override fun onCancelled() {}
    }

    private fun openUrl(url: String, content: MessageContentEntity, params: HashMap<String, String>) {
        // Query parameters are appended before either route, so the lookup, the open-URL event and
        // any warning dialog all get the same URL.
        val appendedUrl = appendingQueryParamsProcessor.processUrl(url, content)

        // Without the warning, the navigator lookup is skipped and the URL goes straight to the
        // open-URL event.
        if (isWarningRequired) {
            val future: ObservableFuture<NavigatorPendingAction> = navigator.findPathFor(appendedUrl, params)
            future.observe(Schedulers.mainThread(), createObserver(appendedUrl))
        } else {
            sendOpenUrlEvent(appendedUrl, params)
        }
    }

    private fun showWarningDialog(url: String) {
        warningDialogController.openDialog(url, clickerSettings.isWarningDialogTickEnabled)
    }

    fun openLink(content: MessageContentEntity?, url: String) {
        if (content == null) return
        val params = buildParams(content) ?: return
        openUrl(url, content, params)
    }

    /**
     * Unlike openLink, this resolves and runs the action synchronously without checking the
     * warning. A ticked box first records that the warning should stop, even if the parameters
     * then turn out to be missing.
     */
    fun openLinkInClicker(content: MessageContentEntity?, url: String, isTicked: Boolean) {
        if (isTicked) warningStorage.dontShowWarning()
        val params = buildParams(content) ?: return
        val action = actionController.resolveClickerAction(url, params)
        // A null action is logged and the click is dropped.
        if (action == null) {
            log.e("Action is null after returning callback, skipping opening link")
        } else {
            logAndExecute(action)
        }
    }

    companion object {
        private val log = Log.getLog("UrlOpener")
    }
}
