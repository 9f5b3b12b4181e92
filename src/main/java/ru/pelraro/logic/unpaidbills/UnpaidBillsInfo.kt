/*
 * Holds the fines and bills counts with their display text, where null fines means unknown.
 */
package ru.pelraro.logic.unpaidbills

data class UnpaidBillsInfo(val fines: PaidEntity?,
    val bills: PaidEntity) {

    fun hasUnpaidBills() = (fines?.count ?: 0) > 0 || bills.count > 0

    data class PaidEntity(val count: Int, val displayableValue: String)

}
