/*
 * Chip for a paid state with a success background, white text from ru.pelraro.ui.R rather than the
 * app's R, and a done icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

class PaidChip : Chip {

    override val backgroundColor: Int
        get() = R.color.payment_plate_success

    override val textColor: Int
        get() = ru.pelraro.ui.R.color.white

    override fun getLabel(context: Context): String = context.getString(R.string.chip_paid)

    override val icon: Int
        get() = R.drawable.ic_done
}
