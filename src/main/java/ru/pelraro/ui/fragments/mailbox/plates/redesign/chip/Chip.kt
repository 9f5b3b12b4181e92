/*
 * Defines a status chip: a label built from a Context, an icon, and colors that default to the bg
 * and text resources.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context

import com.my.mail.R

interface Chip {

    val backgroundColor: Int
        get() = R.color.bg

    val textColor: Int
        get() = R.color.text

    fun getLabel(context: Context): String

    val icon: Int
}
