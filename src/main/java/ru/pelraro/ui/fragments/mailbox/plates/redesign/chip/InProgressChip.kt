package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

class InProgressChip : Chip {

    override val backgroundColor: Int
        get() = R.color.payment_plate_in_progress

    /**
     * Both colors are overridden; white comes from ru.pelraro.ui.R, not the app's R.
     */
    override val textColor: Int
        get() = ru.pelraro.ui.R.color.white

    override fun getLabel(context: Context): String = context.getString(R.string.chip_payment_in_progress)

    override val icon: Int
        get() = R.drawable.ic_time
}
