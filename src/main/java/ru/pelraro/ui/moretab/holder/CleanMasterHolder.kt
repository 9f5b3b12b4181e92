/*
 * Provides the clean master entry, gated on clean master support. Creating the item logs a shown
 * event. A click opens the configured clean master URL through the navigator, then records the
 * click, a manage-subscriptions event and a "CleanMaster" screen session.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.utils.analytics.SessionTracker

internal class CleanMasterHolder(
    private val factory: MoreTabListItemsFactory,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val sessionTracker: SessionTracker
) : Holder {

    override fun isAvailable(): Boolean = featureSupportProvider.isCleanMasterSupported()

    override fun create(): MoreTabListItem {
        analytics.moreTabCleanMasterShown()
        return factory.createCleanMasterItem {
            log.i("Clean master clicked")
            navigator.openCleanMaster()
            analytics.moreTabOnCleanMasterClicked()
            // The click also counts as a manage-subscriptions action, with "MoreTab" given as its
            // source.
            analytics.onManageSubscriptionsClicked("MoreTab")
            sessionTracker.onScreenOpened("CleanMaster")
        }
    }

    companion object {

        private val log = Log.getLog("CleanMasterHolder")
    }
}
