/*
 * Reads the raw counts for a login from UnpaidBillsStorage and builds an UnpaidBillsInfo, capping
 * each count at its limit from the payment-center settings. With no stored bills count the result
 * is null. An unstored fines count only leaves fines null.
 */
package ru.pelraro.logic.unpaidbills

import ru.pelraro.config.Configuration

class UnpaidBillsInfoProvider(
    private val storage: UnpaidBillsStorage,
    private val configuration: Configuration
) {

    private fun createBillsEntity(realCount: Int): UnpaidBillsInfo.PaidEntity {
        val maxBills = configuration.paymentCenterSettings.maxUnpaidBillsCount
        return when {
            // Above the cap the entity carries the cap, not the real count. With a cap of 99 and
            // 150 bills it holds count 99 and text "99+", while exactly 99 stays plain.
            realCount > maxBills -> createOverflowEntity(maxBills)
            else -> createPlainEntity(realCount)
        }
    }

    private fun createFinesEntity(realCount: Int): UnpaidBillsInfo.PaidEntity {
        val maxFines = configuration.paymentCenterSettings.maxUnpaidFinesCount
        return when {
            realCount > maxFines -> createOverflowEntity(maxFines)
            else -> createPlainEntity(realCount)
        }
    }

    private fun createPlainEntity(count: Int) = UnpaidBillsInfo.PaidEntity(count, count.toString())

    private fun createOverflowEntity(count: Int) = UnpaidBillsInfo.PaidEntity(count, "$count+")

    fun getUnpaidBillsInfo(login: String): UnpaidBillsInfo? {
        val realFinesCount = storage.getFinesCount(login)
        val realBillsCount = storage.getBillsCount(login)
        if (realBillsCount != UnpaidBillsStorage.NOT_DEFINED) {
            val bills = createBillsEntity(realBillsCount)
            var fines: UnpaidBillsInfo.PaidEntity? = null
            if (realFinesCount != UnpaidBillsStorage.NOT_DEFINED) {
                fines = createFinesEntity(realFinesCount)
            }
            return UnpaidBillsInfo(fines, bills)
        }
        return null
    }

}
