package com.vk.superapp.bridges

import android.content.Context
import io.reactivex.rxjava3.core.Single

/**
 * The host's link to Google Pay payments, through which a mini app learns whether the user can pay
 * natively. [initPaymentsClient] is called before each use with the screen's context.
 */
interface SuperappGooglePayTransactionsBridge {

    fun initPaymentsClient(context: Context, isTestEnvironment: Boolean)

    /** True when the user can pay with Google Pay on this device. */
    fun isReadyToPayViaGoogle(): Single<Boolean>

    /**
     * Stand-in used while the host hands in no payments client (this build has no Google Pay
     * client): paying natively is never ready.
     */
    object Unavailable : SuperappGooglePayTransactionsBridge {
        override fun initPaymentsClient(context: Context, isTestEnvironment: Boolean) = Unit

        override fun isReadyToPayViaGoogle(): Single<Boolean> = Single.just(false)
    }
}
