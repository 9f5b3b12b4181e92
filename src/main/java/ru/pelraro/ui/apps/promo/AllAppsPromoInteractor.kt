package ru.pelraro.ui.apps.promo

import ru.pelraro.march.channel.DataChannel

/**
 * Gives the all-apps promo screen its DataChannel.
 */
interface AllAppsPromoInteractor {

    fun dataChannel(): DataChannel
}
