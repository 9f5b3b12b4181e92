/*
 * Turns a gender string into a localized label; only "female" and "male" resolve, and any other
 * value or null yields null.
 */
package ru.pelraro.ui.addressbook.card

import android.content.Context
import com.my.mail.R

class GenderNameResolver(private val context: Context) {

    private val genderResIds: Map<String, Int> = mapOf(
            "female" to R.string.contact_card_gender_female,
            "male" to R.string.contact_card_gender_male)

    fun resolveName(genderString: String?) = genderResIds[genderString]?.let { context.getString(it) }
}
