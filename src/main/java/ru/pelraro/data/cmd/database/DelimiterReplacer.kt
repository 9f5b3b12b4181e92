/*
 * Turns free text into a lowercase, space-separated search form, returning an empty string for
 * null or empty input. Runs of delimiter punctuation become one space, and each run of @ becomes a
 * space followed by a single @. The text after each @ up to a space or the end is then appended,
 * as is every email address found in the input, before the result is trimmed and lowercased in the
 * default locale.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import java.util.Locale
import java.util.regex.Pattern

object DelimiterReplacer {
    private val MENTION_PATTERN = Pattern.compile("@(.*?)( |$)")
    private val EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+")
    private val DELIMITER_PATTERN = Pattern.compile("[()?:!.,;{}#\"&=<>]+")
    private val AT_PATTERN = Pattern.compile("[@]+")

    fun normalize(string: String?): String = if (!TextUtils.isEmpty(string)) {
        val space = " "
        DELIMITER_PATTERN.matcher(string).replaceAll(space).run {
            AT_PATTERN.matcher(this).replaceAll("$space@")
        }.run {
            val mentionMatcher = MENTION_PATTERN.matcher(this)
            val emailMatcher = EMAIL_PATTERN.matcher(string)
            val stringBuilder = StringBuilder(this)
            while (mentionMatcher.find()) {
                stringBuilder.append(space).append(mentionMatcher.group(1))
            }
            while (emailMatcher.find()) {
                stringBuilder.append(space).append(emailMatcher.group())
            }
            stringBuilder.toString()
        }.toCharArray().run {
            var st = 0
            var len = size - 1
            var startFound = false

            // strips leading and trailing whitespace and control characters
            while (st <= len) {
                val padChar = if (startFound) len else st
                if (this[padChar] <= ' ') {
                    if (startFound) {
                        len--
                    } else {
                        st++
                    }
                } else {
                    if (startFound) {
                        break
                    }
                    startFound = true
                }
            }
            // If every character is whitespace, st passes len and the range is empty, giving "".
            String(copyOfRange(st, len + 1)).lowercase(Locale.getDefault())
        }
    }  else {
        ""
    }
}
