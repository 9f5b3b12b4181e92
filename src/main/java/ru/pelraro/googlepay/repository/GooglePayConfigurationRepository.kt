/*
 * Supplies per-merchant fee settings: whether a fee applies and, if one does, its percentage and
 * minimum amount as strings.
 */
package ru.pelraro.googlepay.repository

interface GooglePayConfigurationRepository {

    fun isFeeEnabled(merchant: String): Boolean

    data class Fee(
        val feePercentage: String,
        val minFeeAmount: String
    )

    /**
     * @return null fee if none
     */
    fun getFee(merchant: String): Fee?
}
