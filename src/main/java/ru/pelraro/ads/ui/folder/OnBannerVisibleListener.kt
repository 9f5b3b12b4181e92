/*
 * A callback that receives a banner holder wrapper through onHolderVisible.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper

interface OnBannerVisibleListener {
    fun onHolderVisible(bannerHolder: FolderBannerHolderWrapper<*>)
}
