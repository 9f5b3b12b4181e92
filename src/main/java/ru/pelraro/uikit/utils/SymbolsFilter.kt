package ru.pelraro.uikit.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops control characters (other than line breaks and tabs) from typed or pasted text.
 */
class SymbolsFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var keepsAll = true
        val result = StringBuilder(end - start)
        for (i in start until end) {
            val c = source[i]
            if (Character.isISOControl(c) && c != '\n' && c != '\t') {
                keepsAll = false
            } else {
                result.append(c)
            }
        }
        return if (keepsAll) null else result
    }
}
