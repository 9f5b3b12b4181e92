/*
 * Logs each mini app purchase request and reports failure without contacting any store; the
 * install source is always reported as not Google.
 */
package com.vk.superapp.bridges

import android.app.Activity
import com.vk.superapp.bridges.dto.MiniAppPaymentType
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single

/**
 * Default purchases bridge.
 * It returns only [SuperappPurchasesBridge.PurchaseResult.ERROR].
 */
class DefaultSuperappPurchasesBridge : SuperappPurchasesBridge {
    override fun makeMiniAppPurchase(
        merchantProductId: String,
        paymentType: MiniAppPaymentType,
        activity: Activity
    ): Single<SuperappPurchasesBridge.PurchaseResultData> {
        WebLogger.d("DefaultSuperappPurchasesBridge.makeInAppPurchase was called.")
        // Single.just emits as soon as it is subscribed, so callers get the ERROR result straight
        // away without any purchase flow.
        return Single.just(
            SuperappPurchasesBridge.PurchaseResultData(SuperappPurchasesBridge.PurchaseResult.ERROR)
        )
    }

    override val isInstalledFromGoogle: Boolean
        get() = false
}
