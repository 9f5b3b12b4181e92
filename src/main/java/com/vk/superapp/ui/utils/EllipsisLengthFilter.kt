/*
 * Input filter that cuts text which would go past maxLength and puts an ellipsis at the end of
 * what is kept.
 */
package com.vk.superapp.ui.utils

import android.text.InputFilter
import android.text.Spanned

class EllipsisLengthFilter(
    /**
     * Gets the maximum allowed length of a text.
     *
     * @return Returns this length.
     */
    val maxLength: Int
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left for the new text, e.g. maxLength 10, dest length 8, nothing replaced gives
        // keep 2.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep <= 0) {
            return ""
        } else if (keep >= end - start) {
            return null // keep original
        } else {
            // One slot is kept for the ellipsis: with keep 2 one source character and "…" are
            // inserted.
            var newStart = start + keep - 1
            if (newStart == start) {
                return "…"
            }
            val charBeforeCut = source[newStart - 1]
            // Drops a high surrogate at the cut so an emoji or other pair is not split in half.
            if (Character.isHighSurrogate(charBeforeCut)) {
                newStart--
                if (newStart == start) {
                    return ""
                }
            }
            return source.subSequence(start, newStart).toString() + "…"
        }
    }

}
