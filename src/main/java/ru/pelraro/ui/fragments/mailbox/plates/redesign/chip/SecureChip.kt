/*
 * Chip with the default colors, the secure label and the secure-payment icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

class SecureChip : Chip {

    override fun getLabel(context: Context): String = context.getString(R.string.chip_secure)

    override val icon: Int
        get() = R.drawable.ic_secure_payment
}
