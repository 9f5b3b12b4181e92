package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import com.vk.superapp.bridges.dto.tapandpay.VkTokenizationData
import com.vk.superapp.bridges.dto.tapandpay.VkTokenizationNetworkName
import io.reactivex.rxjava3.core.Single

/**
 * The host's link to the Google Pay wallet (tap and pay), through which a mini app adds a bank
 * card to the wallet. [initTapAndPayClient] is called before each use with the screen's context.
 */
interface SuperappGooglePayTapAndPayBridge {

    fun initTapAndPayClient(context: Context)

    /** True when none of the card [tokens] of [network] is in the wallet yet, so the card may be added. */
    fun canAddCard(tokens: Array<String>, network: VkTokenizationNetworkName): Single<Boolean>

    /** Id of the active wallet. */
    val walletId: Single<String>

    /** Stable id of this device for the wallet. */
    val stableHardwareId: Single<String>

    /**
     * Starts the wallet's add-card flow from [activity]; its outcome arrives in the activity's
     * onActivityResult with [requestCode].
     */
    fun addCard(activity: Activity, data: VkTokenizationData, requestCode: Int)

    /**
     * Stand-in used while the host hands in no wallet (this build has no Google Pay client): every
     * wallet request fails with [UnsupportedOperationException], and adding a card is refused.
     */
    object Unavailable : SuperappGooglePayTapAndPayBridge {
        override fun initTapAndPayClient(context: Context) = Unit

        override fun canAddCard(tokens: Array<String>, network: VkTokenizationNetworkName): Single<Boolean> =
            Single.error(unavailable())

        override val walletId: Single<String> get() = Single.error(unavailable())

        override val stableHardwareId: Single<String> get() = Single.error(unavailable())

        override fun addCard(activity: Activity, data: VkTokenizationData, requestCode: Int) {
            throw unavailable()
        }

        private fun unavailable() = UnsupportedOperationException("Google Pay wallet is not available")
    }
}
