/*
 * Returns the first provider, in list order, whose type's checker reports it ready for the
 * position. Returns null when the list is empty or no provider is ready.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.model.entity.AdProviderEntity

class ReadyProviderFilter(
    private val checkerFactory: ReadyProviderCheckerFactory,
) {

    fun firstReadyProvider(providers: List<AdProviderEntity>, bannerPosition: Int): AdProviderEntity? {
        for (provider in providers) {
            if (checkerFactory.getChecker(provider.type).isReady(provider, bannerPosition)) {
                return provider
            }
        }
        return null
    }
}
