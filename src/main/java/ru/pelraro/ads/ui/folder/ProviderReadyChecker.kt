/*
 * Decides whether a provider may serve the banner at a given position. AlwaysReady accepts every
 * provider.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.model.entity.AdProviderEntity

interface ProviderReadyChecker {

    fun isReady(provider: AdProviderEntity, position: Int): Boolean

    object AlwaysReady : ProviderReadyChecker {
        override fun isReady(provider: AdProviderEntity, position: Int): Boolean = true
    }
}
