/*
 * Maps a nullable UnpaidBillsInfo to fixed status tags, coarse or detailed, and reports a null
 * receiver as "null".
 */
@file:JvmName("UnpaidBillsInfoKt")

package ru.pelraro.logic.unpaidbills

val UnpaidBillsInfo?.unpaidStatus: String
    get() = when {
        this == null -> "null"
        hasUnpaidBills() -> "has_unpaid"
        else -> "everything_paid"
    }

val UnpaidBillsInfo?.unpaidDetailedStatus: String
    get() = when {
        this == null -> "null"
        // Fines is checked for null first, so the later branches can read fines.count directly.
        fines == null -> if (bills.count > 0) "fines_null_has_bills" else "fines_null_no_bills"
        fines.count > 0 && bills.count > 0 -> "both_unpaid"
        fines.count > 0 -> "only_fines"
        bills.count > 0 -> "only_bills"
        else -> "everything_paid"
    }
