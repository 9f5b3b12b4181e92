/*
 * Drives the promo and logo feature from three pieces of state. The first is a listener list plus
 * an event flow, and both enablePromo and refreshPromo notify them in the same way. The second is
 * a logo state flow, seeded from config. The third is a shown counter in preferences that gates
 * isPromoEnabled. Link actions resolve a URL through the navigator and perform the resulting
 * action on the main thread. hidePromo changes no state; it only opens the configured info URL.
 * openFromSource opens a string-resource link and logs the click source.
 */
package ru.pelraro.logic.kaspersky

import com.my.mail.R
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.KasperskyInteractor.FeatureIsComingListener
import ru.pelraro.kaspersky.LogoState
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.utils.StringResolver

class KasperskyInteractorImpl(
    private val stringResolver: StringResolver,
    private val navigator: Navigator,
    private val contextExecutor: ContextExecutor<*>,
    private val analytics: MailAppAnalytics,
    private val kasperskyPreferences: KasperskyPreferences,
    private val kasperskyConfig: Configuration.KasperskyConfig,
) : KasperskyInteractor {

    private val featureIsComingEvents = MutableEventFlow<Unit>()
    /**
     * The values are read from config once, at construction; later they change only if something
     * writes to this flow.
     */
    private val logoState =
        MutableStateFlow(
            LogoState(
                kasperskyConfig.isIconEnabled,
                kasperskyConfig.isAdInfoContainerEnabled
            )
        )

    /**
     * Asynchronous: the URL is resolved first, and a null action means nothing is performed.
     */
    private fun openUrl(url: String) {
        navigator.findPathFor(url).observe(Schedulers.mainThread(), object : SuccessObserver<NavigatorPendingAction?>() {
            override fun onDone(action: NavigatorPendingAction?) {
                action?.perform(contextExecutor)
            }
        })
    }

    /**
     * The synchronized wrapper runs each add and remove under one lock, so callers on different
     * threads do not corrupt the list.
     */
    private val featureListeners = Collections.synchronizedList(ArrayList<FeatureIsComingListener>())

    override fun addFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener) {
        featureListeners.add(onFeatureIsComingListener)
    }

    override val promoFlow: MutableEventFlow<Unit>
        get() = featureIsComingEvents

    override fun enablePromo() {
        // Listeners are called before the flow receives its value.
        featureListeners.forEach { it.onFeatureIsComing() }
        featureIsComingEvents.value = Unit
    }

    override fun hidePromo() {
        openUrl(kasperskyConfig.infoButtonUrl)
    }

    override fun openFromSource(from: String) {
        openUrl(stringResolver.getString(R.string.kaspersky_link))
        analytics.onKasperskyLogoClick(from)
    }

    override fun refreshPromo() {
        featureListeners.forEach { it.onFeatureIsComing() }
        featureIsComingEvents.value = Unit
    }

    /**
     * True only while the counter is still 0 and config names a promo type. For example, after one
     * markPromoShown call the count is 1, so this returns false.
     */
    override fun isPromoEnabled(): Boolean =
        kasperskyPreferences.getPromoShownCount() == 0
                && kasperskyConfig.promoType != PromoType.NONE

    override fun removeFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener) {
        featureListeners.remove(onFeatureIsComingListener)
    }

    override fun markPromoShown(promoType: String) {
        // Adds one per call whatever promoType is, so all promo types share a single counter.
        kasperskyPreferences.setPromoShownCount(kasperskyPreferences.getPromoShownCount() + 1)
    }

    override fun trackSource(from: String) {
        analytics.onKasperskyLogoShown(from)
    }

    override val featureComingFlow: MutableStateFlow<LogoState>
        get() = logoState
}
