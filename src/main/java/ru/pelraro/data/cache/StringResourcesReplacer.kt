/*
 * Declares string and text lookups that can be served from a replacement source instead of the
 * given Resources, plus storing entries and switching replacement on or off.
 */
package ru.pelraro.data.cache

import android.content.res.Resources
import ru.pelraro.logic.content.StringResEntry

interface StringResourcesReplacer {

    fun getTextOrDefault(original: Resources, id: Int, def: CharSequence): CharSequence
    fun getFormattedString(original: Resources, id: Int, vararg formatArgs: Any): String
    fun getStringById(original: Resources, id: Int): String
    fun getText(original: Resources, id: Int): CharSequence

    /**
     * Looks up by resource name instead of integer id, and may return null.
     */
    @Throws(Resources.NotFoundException::class)
    fun getString(original: Resources, id: String): String?

    fun putString(entry: StringResEntry)
    fun setEnabled(enabled: Boolean)
}
