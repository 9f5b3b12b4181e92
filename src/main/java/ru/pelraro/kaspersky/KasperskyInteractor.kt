/*
 * Contract for promo state: flows to observe, show, hide and enable actions, source tracking, and
 * coming-soon listeners.
 */
package ru.pelraro.kaspersky

import kotlinx.coroutines.flow.StateFlow

interface KasperskyInteractor {

    val promoFlow: StateFlow<Unit>

    fun hidePromo()

    fun enablePromo()

    fun addFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener)

    fun isPromoEnabled(): Boolean

    val featureComingFlow: StateFlow<LogoState>

    fun refreshPromo()

    fun removeFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener)

    fun openFromSource(from: String)

    fun trackSource(from: String)

    fun markPromoShown(promoType: String)

    /**
     * A single-method interface, so a Kotlin lambda can serve as the listener.
     */
    fun interface FeatureIsComingListener {
        fun onFeatureIsComing()
    }
}
