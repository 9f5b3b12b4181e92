/*
 * Exposes the appwall banners as a data channel of banner lists.
 */
package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.march.channel.DataChannel

interface AllAppsPromoInteractor {

    fun getChannel(): DataChannel<List<NativeAppwallBanner>>
}
