package ru.pelraro.ui.fragments.adapter.ad

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds the Google ad request for a banner slot. Each param is a (targeting key, value) pair, for
 * example the account's age and gender as the ad-params resolver gives them; anything else in the
 * list is skipped.
 */
class AdRequestFactory private constructor(private val params: List<*>) {

    fun buildRequest(): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        params.forEach { param ->
            val (key, value) = when (param) {
                is Pair<*, *> -> param.first to param.second
                is androidx.core.util.Pair<*, *> -> param.first to param.second
                is android.util.Pair<*, *> -> param.first to param.second
                else -> null to null
            }
            if (key is String && value is String) {
                builder.addCustomTargeting(key, value)
            }
        }
        return builder.build()
    }

    class Builder {
        private var params: List<*> = emptyList<Any>()

        fun setParams(params: List<*>?): Builder {
            this.params = params ?: emptyList<Any>()
            return this
        }

        fun build(): AdRequestFactory = AdRequestFactory(params)

        companion object {
            @JvmStatic
            fun getInstance(): Builder = Builder()
        }
    }
}
