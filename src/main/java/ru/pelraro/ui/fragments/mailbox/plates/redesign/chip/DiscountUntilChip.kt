/*
 * Chip whose label puts a day-and-month date, formatted in the default locale, into the
 * discount-until string.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiscountUntilChip(
    private val discountUntilInSeconds: Long
) : Chip {

    /**
     * The timestamp is in seconds and Date takes milliseconds, so 1700000000 becomes
     * 1700000000000.
     */
    private fun formatDate() =
        SimpleDateFormat("dd MMM", Locale.getDefault()).format(Date(discountUntilInSeconds * 1000))

    override fun getLabel(context: Context): String = context.getString(R.string.chip_discount_until, formatDate())

    override val icon: Int
        get() = R.drawable.ic_discount
}
