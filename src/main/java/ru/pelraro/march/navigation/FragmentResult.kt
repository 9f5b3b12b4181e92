package ru.pelraro.march.navigation

import android.os.Bundle

/**
 * Class which describes fragment result with unique request key.
 */
interface FragmentResult<T> {
    fun parseResult(bundle: Bundle): T
    fun toBundle(params: T): Bundle
    /**
     * Listeners match on this key alone, so it must be unique among results sharing a
     * FragmentManager.
     */
    val key: String
}
