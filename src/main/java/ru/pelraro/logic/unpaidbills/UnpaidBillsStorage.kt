/*
 * Stores per-account unpaid fines and bills counts in the default shared preferences, under one
 * integer key per account and kind. Each key is a prefix plus the account name. Reads return
 * NOT_DEFINED when no value is stored.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit

class UnpaidBillsStorage(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    private fun getBillsCountKey(account: String): String =
        "${BILLS_COUNT_PREFIX_KEY}_$account"

    private fun getFinesCountKey(account: String): String =
        "${FINES_COUNT_PREFIX_KEY}_$account"

    fun getBillsCount(account: String) = preferences.getInt(getBillsCountKey(account),
        NOT_DEFINED)

    fun getFinesCount(account: String) = preferences.getInt(getFinesCountKey(account),
        NOT_DEFINED)

    fun saveCounts(account: String, finesCount: Int?, billsCount: Int) {
        // Both writes go through one editor, so they are applied together. A null fines count
        // removes the key, so later reads return NOT_DEFINED instead of an old value.
        preferences.edit {
            if (finesCount != null) {
                putInt(getFinesCountKey(account), finesCount)
            } else {
                remove(getFinesCountKey(account))
            }
            putInt(getBillsCountKey(account), billsCount)
        }
    }

    companion object {
        const val NOT_DEFINED = -1
        private const val BILLS_COUNT_PREFIX_KEY = "unpaid_bills_count"

        private const val FINES_COUNT_PREFIX_KEY = "unpaid_fines_count"
    }
}
