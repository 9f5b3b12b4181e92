/*
 * Backs the StringsProvider with an Android Context and offers format as the entry point, making a
 * new DescriptionConstructor on each call.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import androidx.annotation.PluralsRes
import com.my.mail.R

class UnpaidBillsFormatter(private val context: Context) : DescriptionConstructor.StringsProvider {

    /**
     * With nothing unpaid, the text comes straight from the context and no constructor is built.
     */
    fun format(info: UnpaidBillsInfo) = if (info.hasUnpaidBills()) {
        DescriptionConstructor(this).construct(info)
    } else {
        context.getString(R.string.payments_section_no_unpaid_bills)
    }

    override fun getQuantityString(@PluralsRes res: Int, quantity: Int, vararg args: Any): String {
        return context.resources.getQuantityString(res, quantity, *args)
    }

    override fun getString(res: Int): String = context.getString(res)
}
