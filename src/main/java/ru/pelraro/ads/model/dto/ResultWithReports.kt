/*
 * Pairs a conversion result with the set of errors reported during it.
 */
package ru.pelraro.ads.model.dto

import ru.pelraro.ads.model.error.AdError

internal data class ResultWithReports<T>(
    val result: T,
    val reports: Set<AdError>
)
