/*
 * Returns a parsed address's concise form, or a localized placeholder string when that form is
 * null or empty.
 */
package ru.pelraro.logic.content

import android.content.Context
import android.text.TextUtils
import com.my.mail.R

fun ParsedAddress.getAddressConciseOrPlaceholder(context: Context): String = if (TextUtils.isEmpty(mAddressConcise)) {
    context.getString(R.string.from_is_empty_in_list)
} else {
    mAddressConcise
}
