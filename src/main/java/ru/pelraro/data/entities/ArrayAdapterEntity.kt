package ru.pelraro.data.entities

import android.content.Context

/**
 * One choice of the sender spinner of the compose screen (an account, an alias, a collector):
 * the text it shows and whether it can be chosen now.
 */
interface ArrayAdapterEntity {

    val label: String

    fun isEnabled(context: Context): Boolean
}
