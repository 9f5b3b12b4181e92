/*
 * Chip for an expired state that keeps the default background, sets the expired text color and
 * uses the incident icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

class ExpiredChip : Chip {

    override val textColor: Int
        get() = R.color.payment_plate_fines_expired_text_color

    override fun getLabel(context: Context): String = context.getString(R.string.chip_expired)

    override val icon: Int
        get() = R.drawable.ic_incident
}
