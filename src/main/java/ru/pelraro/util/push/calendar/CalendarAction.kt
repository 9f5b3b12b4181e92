/*
 * Holds a calendar action that can be sent through a Parcel: localized texts keyed by language
 * code, a payload, an action kind and a style.
 */
package ru.pelraro.util.push.calendar

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import java.util.Locale
import ru.pelraro.util.push.calendar.payload.Payload

@SuppressLint("ParcelCreator")
data class CalendarAction(
    val text: Map<String, String>,
    val payload: Payload,
    val action: Action,
    val style: Style
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: text map, payload, action,
     * then style. Changing one order without the other breaks unparceling.
     */
    constructor(parcel: Parcel) : this(
        HashMap<String, String>().also { parcel.readMap(it, String::class.java.classLoader) },
        parcel.readSerializable() as Payload,
        parcel.readSerializable() as Action,
        parcel.readSerializable() as Style
    )

    override fun describeContents() = 0

    // Text for the device language, falling back to the default locale
    fun getLocalizedText(): String? {
        // The key is the three-letter ISO 639-2 code of the default locale, so English looks up
        // "eng". If that entry is missing, the "rus" entry is used, and the result is null when
        // neither exists.
        return text[Locale.getDefault().isO3Language] ?: text[DEFAULT_LOCALE_KEY]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeMap(text)
            writeSerializable(payload)
            writeSerializable(action)
            writeSerializable(style)
        }
    }

    companion object CREATOR : Parcelable.Creator<CalendarAction> {
        private const val DEFAULT_LOCALE_KEY = "rus"
        override fun createFromParcel(parcel: Parcel) = CalendarAction(parcel)
        override fun newArray(size: Int): Array<CalendarAction?> = arrayOfNulls(size)
    }
}
