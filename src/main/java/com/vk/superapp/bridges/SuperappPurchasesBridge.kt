package com.vk.superapp.bridges

import android.app.Activity
import com.vk.superapp.bridges.dto.MiniAppPaymentType
import io.reactivex.rxjava3.core.Single

/** In-app purchases of mini apps; the host decides whether it sells anything. */
interface SuperappPurchasesBridge {
    fun makeMiniAppPurchase(
        merchantProductId: String,
        paymentType: MiniAppPaymentType,
        activity: Activity
    ): Single<PurchaseResultData>

    val isInstalledFromGoogle: Boolean

    fun getAvailableIds(): List<String> = emptyList()

    enum class PurchaseResult { SUCCESS, CANCEL, ERROR, CONNECTION_LOST, UNAVAILABLE }

    data class PurchaseResultData(val result: PurchaseResult, val purchaseToken: String? = null) {
        /** The order of a successful purchase, when the purchase flow gives one. */
        var orderId: String? = null
    }
}
