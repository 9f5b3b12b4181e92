/*
 * Models the second greeting widget: a title plus the base payload, moved between JSON, a Parcel
 * and updated copies. parse reads both the base payload and the title from the nested "payload"
 * object. The superclass gets trackCode and weight from that payload. The Parcel constructor reads
 * fields in the exact order writeToParcel writes them, and CREATOR routes each Parcel to it. Every
 * update path goes through the data class copy, so the widget a caller holds is never changed in
 * place.
 */
package com.vk.superapp.ui.widgets.greeting

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import org.json.JSONObject

/**
 * Showcase widget: the second version of the greeting widget; its title may hold emoji. trackCode, weight and the header type come from the payload.
 */
data class SuperAppWidgetGreetingV2(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: WidgetBasePayload,
    val title: String
) : SuperAppWidget(
    ids, type, payload.trackCode, size, queueSettings, settings, payload.weight, payloadHash
) {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        SuperAppWidgetSize.values()[parcel.readInt()],
        parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<WidgetBasePayload>(WidgetBasePayload::class.java.classLoader)!!,
        parcel.readString().orEmpty()
    )

    /**
     * Same order as the Parcel constructor. The title sits last, after the payload, so new fields
     * must be placed with care on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        // The size is stored as its ordinal and restored by indexing values(), which ties written
        // parcels to the current entry order of SuperAppWidgetSize.
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
        // The constructor reads this back with orEmpty, so a null read restores as an empty string
        // rather than failing.
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    override fun getHeaderRightImageType(): HeaderRightImageType = payload.headerRightImageType

    /**
     * Only isEnabled changes; isUnremovable is kept.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppWidgetGreetingV2 =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * data is the payload object, and the title is re-read from it alongside the base payload; a
     * missing "title" gives an empty string through optString. A null payloadHash keeps the
     * current one.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget {
        val p = data
        return copy(payload = WidgetBasePayload.parse(p), title = p.optString("title"), payloadHash = payloadHash ?: this.payloadHash)
    }

    /**
     * Takes the payload of a newer widget of the same class; any other class leaves this one as is.
     */
    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        if (widgetWithNewPayload is SuperAppWidgetGreetingV2) {
            // Payload and title are both taken from the newer widget, because the title lives
            // beside the payload rather than inside it. payloadHash stays this widget's own.
            copy(payload = widgetWithNewPayload.payload, title = widgetWithNewPayload.title)
        } else {
            this
        }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetGreetingV2> {
        /**
         * getJSONObject throws when "payload" is missing, so such a widget fails to parse.
         */
        fun parse(json: JSONObject): SuperAppWidgetGreetingV2 {
            // The title is read from this nested object, not from the outer json that supplies
            // ids, type, size and settings.
            val p = json.getJSONObject("payload")
            return SuperAppWidgetGreetingV2(
                ids = WidgetIds.parse(json),
                type = json.optString("type"),
                size = SuperAppWidget.parseSize(json),
                queueSettings = QueueSettings.parse(json),
                settings = WidgetSettings.parse(json),
                payloadHash = SuperAppWidget.parsePayloadHash(json),
                payload = WidgetBasePayload.parse(p),
                title = p.optString("title"),
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetGreetingV2 = SuperAppWidgetGreetingV2(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetGreetingV2?> = arrayOfNulls(size)
    }
}
