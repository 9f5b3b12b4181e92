/*
 * Parses contact event date strings and formats dates back to ISO form. `parseEventDate` tries the
 * ISO, yearless `--MM-dd` and dotted day-first patterns in that order. It returns the first
 * successful parse, or logs an error and returns null.
 */
package ru.pelraro.system.addressbook.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.util.log.Log

class SystemContactMapper {
    companion object {
        private val log = Log.getLog("SystemContactMapper")
    }

    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val dottedFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val yearlessFormat = SimpleDateFormat("--MM-dd", Locale.getDefault())
    /**
     * The array order sets which pattern is tried first. `mapDateEventToStr` reuses `isoFormat`,
     * so output always has the `yyyy-MM-dd` shape.
     */
    private val formats = arrayOf(isoFormat, yearlessFormat, dottedFormat)
    /**
     * `parse` throws on a string that doesn't match. That case is turned into null so the loop
     * moves on to the next pattern.
     */
    private fun parseWithFormat(date: String, format: SimpleDateFormat): Date? = try {
        format.parse(date)
    } catch (e: Exception) {
        null
    }

    fun parseEventDate(date: String): Date? {
        var result: Date? = null

        for (format in formats) {
            result = parseWithFormat(date, format)
            if (result != null) {
                break
            }
        }

        if (result == null) {
            log.e("Error parse event date: $date")
        }

        return result
    }

    /**
     * convert date to string
     * format: "yyyy-MM-dd"
     */
    fun mapDateEventToStr(date: Date): String {
        return isoFormat.format(date)
    }
}
