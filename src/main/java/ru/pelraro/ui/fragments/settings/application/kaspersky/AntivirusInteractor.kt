/*
 * Backs the antivirus checkbox setting. It builds on the stored-preference checkbox interactor,
 * but a toggle is routed to the Kaspersky interactor's promo calls. That interactor's
 * feature-is-coming callback is re-posted as an event on featureComingSoonChannel. The listener is
 * added in onInit and removed in onDestroy, so events reach the channel only between those calls.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import android.content.SharedPreferences
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class AntivirusInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val kasperskyInteractor: KasperskyInteractor,
    private val analytics: MailAppAnalytics
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue), KasperskyInteractor.FeatureIsComingListener {

    val featureComingSoonChannel: DataChannel<Unit> = createEventChannel()

    override fun onFeatureIsComing() {
        featureComingSoonChannel.postValue(Unit)
    }

    override fun onInit() {
        super.onInit()
        kasperskyInteractor.addFeatureIsComingListener(this)
    }

    /**
     * Unregisters before the base teardown, the reverse of onInit's order.
     */
    override fun onDestroy() {
        kasperskyInteractor.removeFeatureIsComingListener(this)
        super.onDestroy()
    }

    /**
     * Analytics is logged on every click. This override does not call super, so the checked state
     * is not changed here. An unchecked box starts the promo and a checked one refreshes it.
     */
    override fun toggle() {
        analytics.onAntivirusSettingClicked()
        if (!isChecked()) {
            kasperskyInteractor.enablePromo()
        } else {
            kasperskyInteractor.refreshPromo()
        }
    }
}
