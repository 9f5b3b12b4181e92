/*
 * Caps an editable text at maxLines lines by counting newlines in the text that would remain and
 * in the incoming text. It then accepts the edit unchanged, drops it, or turns some incoming
 * newlines into spaces.
 */
package com.vk.core.extensions

import android.text.InputFilter
import android.text.Spanned

private class MaxLinesInputFilter(private val maxLines: Int) : InputFilter {

    private val newline = '\n'
    private val space = ' '

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val incomingText = source.subSequence(start, end).toString()

        // This is the existing text with the replaced range dstart until dend cut out; the
        // insertion itself is counted separately in linesIncoming.
        val newText = "" +
                dest.subSequence(0, dstart) +
                dest.subSequence(dend, dest.length)

        var linesIncoming = 0
        for (i in incomingText.indices) {
            if (incomingText[i] == newline) {
                linesIncoming++
            }
        }

        var lines = 0
        for (i in newText.indices) {
            if (newText[i] == newline) {
                lines++
            }
        }

        // Lines are newlines plus one, and returning null keeps the source as typed. E.g. maxLines
        // 3 with 1 kept and 1 incoming newline gives 3, so the edit is accepted.
        return if (lines + linesIncoming + 1 > maxLines) {
            // When over the limit, empty or one-character input is dropped rather than converted.
            if (incomingText.length < 2) {
                return ""
            }

            var allowedToReplaceWithSpaces = lines + linesIncoming + 1 - maxLines

            // If the kept text already fills every allowed line, no incoming newline may survive.
            if (maxLines - lines - 1 <= 0) {
                return incomingText.replace(newline, space)
            }

            if (linesIncoming > 0 && allowedToReplaceWithSpaces > 0) {
                // Newlines are replaced with spaces starting from the end of the inserted text
                val charArray = incomingText.toCharArray()
                var idx = 0
                for (c in charArray) {
                    // idx steps backward from the end; the for loop over charArray only bounds the
                    // walk to its length.
                    val lastChar = charArray[incomingText.lastIndex - idx]
                    if (lastChar == newline) {
                        charArray[incomingText.lastIndex - idx] = space
                        allowedToReplaceWithSpaces--
                        if (allowedToReplaceWithSpaces <= 0) {
                            break
                        }
                    }
                    idx++
                }
                String(charArray)
            } else {
                ""
            }
        } else {
            null
        }
    }
}
