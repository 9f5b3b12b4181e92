/*
 * Provides the calls entry, which is offered only when calls are supported. Creating the item logs
 * a shown event immediately. The click handler opens calls, then records the click event and a
 * "Calls" screen session.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.utils.analytics.SessionTracker

internal class CallsHolder(
    private val factory: MoreTabListItemsFactory,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val sessionTracker: SessionTracker
) : Holder {

    override fun isAvailable(): Boolean = featureSupportProvider.isCallsSupported()

    override fun create(): MoreTabListItem {
        analytics.moreTabCallsShown()
        return factory.createCallsItem {
            log.i("Calls clicked")
            navigator.openCalls()
            analytics.moreTabOnCallsClicked()
            sessionTracker.onScreenOpened("Calls")
        }
    }

    companion object {

        private val log = Log.getLog("CallsHolder")
    }
}
