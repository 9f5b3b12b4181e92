/*
 * Exposes an SDK AdError as FbAdError, reading the code and message from the wrapped error on each
 * access.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.AdError

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdError

class AdErrorWrapper(private val adError: AdError) : FbAdError, FbEntityWrapper<AdError> {
    override fun getEntity(): AdError = adError
    override val errorCode: Int get() = adError.errorCode
    override val errorMessage: String? get() = adError.errorMessage
}
