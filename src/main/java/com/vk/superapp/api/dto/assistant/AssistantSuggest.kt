/*
 * Holds one assistant suggestion, built from JSON by parse or restored from a Parcel, and turns
 * its optional payload, callback and event fields into a JSON string for sending to chat. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.vk.superapp.api.dto.assistant

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.getOptStringOrNull
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import org.json.JSONObject

data class AssistantSuggest(
    val id: String? = null,
    val text: String,
    val payload: String? = null,
    val type: String? = null,
    val callbackData: String? = null,
    val event: String? = null,
    val isPromo: Boolean = false
) : Parcelable {

    /**
     * Text is read with !!, so a parcel holding null in the second slot throws here instead of
     * producing a suggestion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readBooleanCompat()
    )

    /**
     * Only non-blank fields are added, so payload "x" with the others null gives {"payload":"x"};
     * when all three are null or blank the result is an empty string, not "{}".
     */
    fun createPayloadForChatToSend(): String =
        JSONObject().apply {
            if (!payload.isNullOrBlank()) {
                put("payload", payload)
            }
            if (!callbackData.isNullOrBlank()) {
                put("callback_data", callbackData)
            }
            if (!event.isNullOrBlank()) {
                put("event", event)
            }
        }.let { jsonPayload ->
            if (jsonPayload.length() == 0) "" else jsonPayload.toString()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeString(payload)
        parcel.writeString(type)
        parcel.writeString(callbackData)
        parcel.writeString(event)
        parcel.writeBooleanCompat(isPromo)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AssistantSuggest> {

        /**
         * Text and type use getString, so a missing key throws JSONException even though type is
         * nullable in the class; the other fields may be absent, and isPromo then defaults to
         * false.
         */
        fun parse(json: JSONObject) = AssistantSuggest(
            id = json.getOptStringOrNull("id"),
            text = json.getString("text"),
            payload = json.getOptStringOrNull("payload"),
            type = json.getString("type"),
            callbackData = json.getOptStringOrNull("callback_data"),
            event = json.getOptStringOrNull("event"),
            isPromo = json.optBoolean("is_promo", false),
        )

        override fun createFromParcel(parcel: Parcel) = AssistantSuggest(parcel)

        override fun newArray(size: Int): Array<AssistantSuggest?> = arrayOfNulls(size)
    }

}
