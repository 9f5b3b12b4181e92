/*
 * Ad display state: either no ad or a list of banners.
 */
package ru.pelraro.ads.domain

import ru.pelraro.ads.model.data.FolderBanner

sealed interface AdState {

    object NoAd : AdState

    data class AdLoaded(
        val banners: List<FolderBanner>
    ) : AdState
}
