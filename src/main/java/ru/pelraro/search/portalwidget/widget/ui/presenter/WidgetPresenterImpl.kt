/*
 * Loads informer and mail data from WidgetRepository and pushes the matching view states to the
 * View. Informers fall back to cached widget data, or to an error or loading state when no cache
 * exists. Mail maps the account count to a state. Outcomes of the informer load are reported to
 * PortalWidget.analytics when it is set, and each public entry point ends by loading mail data.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.util.log.Log

internal class WidgetPresenterImpl(
    private val view: WidgetPresenter.View,
    private val portalWidgetRepository: WidgetRepository
) : WidgetPresenter {

    private fun reportNetworkError() {
        // Safe call: nothing is reported while no analytics object is set.
        PortalWidget.analytics?.onNetworkRequestError()
    }

    private fun reportNetworkSuccess() {
        PortalWidget.analytics?.onNetworkRequestSuccess()
    }

    private fun renderInformers(state: WidgetPresenter.InformersViewState) {
        view.showInformers(state)
    }

    private fun renderMail(state: WidgetPresenter.MailViewState) {
        view.showMail(state)
    }

    private fun showCachedStateOr(state: WidgetPresenter.InformersViewState) {
        // Cached data wins over the given fallback, so with a cache both refresh and load errors
        // show Result instead of Loading or Error.
        val cachedState = portalWidgetRepository.getCachedWidgetData()
            ?.let { WidgetPresenter.InformersViewState.Result(it) } ?: state
        log.d("showCachedStateOr: $cachedState")
        renderInformers(cachedState)
    }

    private suspend fun loadInformers(): Boolean {
        // Returns true only when the repository call succeeded with a non-null value, which is
        // then rendered as Result; a failure renders the cache or the network error instead.
        val content = runCatching {
            log.d("Loading informers data...")
            portalWidgetRepository.loadInformersData()
        }
            .onFailure {
                log.e("Error while updating informers", it)
                reportNetworkError()
                showCachedStateOr(WidgetPresenter.InformersViewState.Error(R.string.widget_network_error))
            }
            .onSuccess {
                log.d("Update informers OK")
                reportNetworkSuccess()
            }
            .getOrNull()

        content?.let { renderInformers(WidgetPresenter.InformersViewState.Result(it)) }
        return content != null
    }

    private fun loadMailData() {
        runCatching {
            log.d("Loading mail data...")
            portalWidgetRepository.accounts
        }
            .onFailure {
                log.e("Error while getting mail data for widget", it)
                renderMail(WidgetPresenter.MailViewState.SignIn)
            }
            .onSuccess { accounts ->
                log.d("Update mail data OK, accounts count = ${accounts.size}")
                renderMail(
                    when {
                        accounts.isEmpty() -> {
                            WidgetPresenter.MailViewState.SignIn
                        }
                        accounts.size == 1 -> {
                            WidgetPresenter.MailViewState.SingleAuthorized(accounts.first())
                        }
                        else -> WidgetPresenter.MailViewState.MultipleAuthorized(accounts)
                    }
                )
            }
    }

    override fun updateMailData() {
        loadMailData()
    }

    override suspend fun onWidgetUpdate(): Boolean {
        log.d("onWidgetUpdate")

        // Mail loads after informers whatever their outcome, and the Boolean comes from informers
        // alone.
        return loadInformers().also {
            loadMailData()
        }
    }

    override fun refresh() {
        // Shows the cache or Loading without calling loadInformersData.
        showCachedStateOr(WidgetPresenter.InformersViewState.Loading)
        loadMailData()
    }

    private companion object {
        private val log: Log = Log.getLog("WidgetPresenterImpl")
    }
}
