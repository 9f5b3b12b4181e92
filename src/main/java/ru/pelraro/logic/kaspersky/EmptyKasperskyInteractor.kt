/*
 * A stand-alone KasperskyInteractor in which every action method has an empty body and
 * isPromoEnabled returns false. Its two flows are private instances that this class never writes
 * to.
 */
package ru.pelraro.logic.kaspersky

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.LogoState
import ru.pelraro.march.viewmodel.MutableEventFlow

class EmptyKasperskyInteractor : KasperskyInteractor {

    override fun addFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {
    }

    override val promoFlow: MutableEventFlow<Unit>
        get() = featureIsComingEvents

    override fun enablePromo() {
    }

    override fun hidePromo() {
    }

    override fun openFromSource(from: String) {
    }

    override fun refreshPromo() {
    }

    override fun isPromoEnabled(): Boolean = false

    override fun removeFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {
    }

    override fun markPromoShown(promoType: String) {
    }

    override fun trackSource(from: String) {
    }

    override val featureComingFlow: MutableStateFlow<LogoState>
        get() = logoState

    /**
     * The getters above read these fields only when called, so declaring them after the getters
     * does not affect initialization.
     */
    private val featureIsComingEvents = MutableEventFlow<Unit>()
    /**
     * The flags are positional, as in KasperskyInteractorImpl: icon enabled and ad info container
     * enabled, both off here.
     */
    private val logoState = MutableStateFlow(LogoState(false, false))
}
