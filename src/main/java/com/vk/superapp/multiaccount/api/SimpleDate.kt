/*
 * Holds a calendar date as three integers and converts it between JSON, a Parcel, a dot-separated
 * string, epoch seconds, Calendar, Date and localized text. Every time-based conversion goes
 * through toCalendar, which treats month as 1-based. Unparseable or missing parts in fromString
 * become DEFAULT_VALUE.
 */
package com.vk.superapp.multiaccount.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vk.core.util.JSONSerialize
import com.vk.superapp.multiaccount.api.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class SimpleDate(
    val dayOfMonth: Int,
    val month: Int,
    val year: Int,
) : Parcelable, JSONSerialize {

    /**
     * Fields absent from the JSON become 0, because optInt falls back to 0 rather than to
     * DEFAULT_VALUE.
     */
    constructor(json: JSONObject) : this(
        dayOfMonth = json.optInt("dayOfMonth"),
        month = json.optInt("month"),
        year = json.optInt("year")
    )

    /**
     * Calendar.MONTH is 0-based, so month is shifted to the 1-based form toCalendar expects only
     * when isFromUnix is true; with the default false it is stored unshifted.
     */
    constructor(calendar: Calendar, isFromUnix: Boolean = false) : this(
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH),
        month = calendar.get(Calendar.MONTH) + if (isFromUnix) 1 else 0,
        year = calendar.get(Calendar.YEAR)
    )

    /**
     * @return Значение количества милисекунд в компонене [SimpleDate].
     */
    fun toMillis(): Long {
        // Calendar.getInstance starts at the current moment and set changes only the date fields,
        // so the result carries the current time of day.
        return toCalendar().timeInMillis
    }

    /**
     * @return Значение количества секунд в компонене [SimpleDate].
     */
    fun toSeconds(): Long {
        return toMillis() / 1000
    }

    // month is stored 1-based, Calendar expects 0-based
    fun toCalendar() = Calendar.getInstance().apply { set(year, month - 1, dayOfMonth) }

    fun toDate() = Date(toMillis())

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel, which reads day, month, year in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(dayOfMonth)
            writeInt(month)
            writeInt(year)
        }
    }

    companion object {

        const val DEFAULT_VALUE = -1

        const val DATE_FORMAT = "dd.mm.yyyy"

        @JvmField
        val CREATOR: Parcelable.Creator<SimpleDate> = object : Parcelable.Creator<SimpleDate> {

            override fun createFromParcel(source: Parcel): SimpleDate = SimpleDate(source.readInt(), source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<SimpleDate?> = arrayOfNulls(size)
        }

        /**
         * Multiplying by 1000L widens to Long first; 1,700,000,000 * 1000 would overflow Int.
         */
        fun fromSeconds(seconds: Int) = SimpleDate(Calendar.getInstance().apply { timeInMillis = seconds * 1000L }, true)

        fun fromString(dateString: String): SimpleDate {
            // E.g. "05.3.2024" gives 5, 3, 2024; "05.x" gives 5, -1, -1; parts past the third are
            // ignored.
            val formatDate = dateString.split(".").map { it.toIntOrNull() ?: DEFAULT_VALUE }
            return SimpleDate(formatDate.getOrNull(0) ?: DEFAULT_VALUE, formatDate.getOrNull(1) ?: DEFAULT_VALUE, formatDate.getOrNull(2) ?: DEFAULT_VALUE)
        }

        val STUB = SimpleDate(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)
    }

    override fun toJSONObject(): JSONObject {
        val root = JSONObject()
        with(root) {
            put("dayOfMonth", dayOfMonth)
            put("month", month)
            put("year", year)
        }
        return root
    }

    override fun toString(): String {
        // Only day and month are zero-padded, so SimpleDate(5, 3, 2024) prints "05.03.2024", which
        // fromString parses back.
        val day = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
        val month = if (month < 10) "0$month" else month.toString()
        return "$day.$month.$year"
    }

    fun parseToString(context: Context): String {
        val separator = " "

        val dateFormatSymbols = DateFormatSymbols()
        // Month names come from the app resource array rather than the locale, indexed by the
        // 0-based month toDate yields.
        dateFormatSymbols.months = context.resources.getStringArray(R.array.vk_months_full)
        val format = SimpleDateFormat("dd" + separator + "MMMM" + separator + "yyyy", Locale.getDefault())
        format.dateFormatSymbols = dateFormatSymbols

        return format.format(toDate())
    }

}
