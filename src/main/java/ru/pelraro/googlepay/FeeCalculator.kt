/*
 * Computes a percentage fee that is never below a minimum, plus the total with the amount, and
 * rounds both up to two decimals as plain strings.
 */
package ru.pelraro.googlepay

import java.math.BigDecimal
import java.math.RoundingMode

object FeeCalculator {

    @JvmStatic
    fun calculate(amount: String, feePercentage: String, minFeeAmount: String): Result {
        val amountValue = BigDecimal(amount)
        // Example: amount 10, percentage 2.5, minimum 0.3 gives 0.25, which is raised to 0.3; the
        // result is fee 0.30 and total 10.30.
        val feeValue = amountValue.multiply(BigDecimal(feePercentage))
            .divide(BigDecimal("100"))
            .max(BigDecimal(minFeeAmount))
        val totalValue = amountValue.add(feeValue)

        val feeAmount = round(feeValue).toPlainString()
        val totalPrice = round(totalValue).toPlainString()

        return Result(feeAmount, totalPrice)
    }

    private fun round(value: BigDecimal) = value.setScale(2, RoundingMode.UP)

    class Result(val feeAmount: String, val totalPrice: String)
}
