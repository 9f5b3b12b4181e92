/*
 * Builds a one-line summary of unpaid fines and bills, getting every text through the
 * StringsProvider. When nothing is unpaid it returns one fixed string. Otherwise it writes the
 * fines phrase (only when fines are known), then a comma, then the bills phrase.
 */
package ru.pelraro.logic.unpaidbills

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.my.mail.R

class DescriptionConstructor(
    private val stringsProvider: StringsProvider
) {

    /**
     * For example, fines null with 3 bills gives only the bills phrase, and 0 fines with 3 bills
     * gives the no-fines text, a comma, then the bills phrase.
     */
    fun construct(info: UnpaidBillsInfo) = when {
        !info.hasUnpaidBills() -> stringsProvider.getString(R.string.payments_section_no_unpaid_bills)
        else -> buildString {
            info.fines?.let { fines ->
                append(
                    when {
                        fines.count == 0 -> stringsProvider.getString(R.string.payments_section_no_fines)
                        else -> {
                            stringsProvider.getQuantityString(
                                R.plurals.unpaid_fines,
                                fines.count,
                                fines.displayableValue
                            )
                        }
                    }
                )
                // Fines 2 and bills 0 yields only the fines phrase, with no comma and no bills
                // phrase.
                if (info.bills.count == 0) {
                    return@buildString
                }
                append(", ")
            }
            append(
                stringsProvider.getQuantityString(
                    R.plurals.unpaid_bills,
                    info.bills.count,
                    info.bills.displayableValue
                )
            )
        }
    }

    interface StringsProvider {
        fun getQuantityString(@PluralsRes res: Int, quantity: Int, vararg args: Any): String
        fun getString(@StringRes res: Int): String
    }
}
