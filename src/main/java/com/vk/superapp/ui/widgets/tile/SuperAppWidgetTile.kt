/*
 * Models a tile widget: a title and an optional background image beside the base payload, moved
 * between JSON, a Parcel and updated copies. parse reads the base payload, title and
 * "background_image" from the nested "payload" object, and the superclass gets trackCode and
 * weight from that payload. The Parcel constructor reads fields in the exact order writeToParcel
 * writes them, and CREATOR routes each Parcel there. Both update paths replace payload, title and
 * background together through the data class copy, so none of the three is left from an older
 * payload.
 */
package com.vk.superapp.ui.widgets.tile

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
 * Showcase widget: a tile (an app or service card drawn with a big, grid, background or overlapped icon); its title and background image come from the payload. trackCode, weight and the header type come from the payload.
 */
data class SuperAppWidgetTile(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: WidgetBasePayload,
    val title: String,
    val background: TileBackgroundImage?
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
        parcel.readString().orEmpty(),
        parcel.readParcelable<TileBackgroundImage>(TileBackgroundImage::class.java.classLoader)
    )

    /**
     * The order must match the Parcel constructor. The title and then the background follow the
     * base payload at the end.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        // The size goes out as its ordinal and comes back by indexing SuperAppWidgetSize.values().
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
        // The constructor reads the title with orEmpty, so a null read becomes an empty string.
        parcel.writeString(title)
        // The background may be null. The constructor reads it without !!, so a null background
        // round-trips as null.
        parcel.writeParcelable(background, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * The header's right-side image follows the current payload.
     */
    override fun getHeaderRightImageType(): HeaderRightImageType = payload.headerRightImageType

    /**
     * Only isEnabled changes; isUnremovable is kept.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppWidgetTile =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * data is the payload object. The title and the background are re-read from it together with
     * the base payload.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget {
        val p = data
        // A missing "title" gives an empty string through optString. A missing "background_image"
        // hands null to TileBackgroundImage.parse. A null payloadHash keeps the current hash.
        return copy(payload = WidgetBasePayload.parse(p), title = p.optString("title"), background = TileBackgroundImage.parse(p.optJSONObject("background_image")), payloadHash = payloadHash ?: this.payloadHash)
    }

    /**
     * Takes the payload of a newer widget of the same class; any other class leaves this one as is.
     */
    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        if (widgetWithNewPayload is SuperAppWidgetTile) {
            // All three payload-derived fields are taken from the newer tile, and payloadHash
            // stays this widget's own.
            copy(payload = widgetWithNewPayload.payload, title = widgetWithNewPayload.title, background = widgetWithNewPayload.background)
        } else {
            this
        }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetTile> {
        /**
         * getJSONObject throws when "payload" is missing, so such a widget fails to parse.
         */
        fun parse(json: JSONObject): SuperAppWidgetTile {
            // The title and background come from this nested object. Ids, type, size, settings and
            // the hash come from the outer json.
            val p = json.getJSONObject("payload")
            return SuperAppWidgetTile(
                ids = WidgetIds.parse(json),
                type = json.optString("type"),
                size = SuperAppWidget.parseSize(json),
                queueSettings = QueueSettings.parse(json),
                settings = WidgetSettings.parse(json),
                payloadHash = SuperAppWidget.parsePayloadHash(json),
                payload = WidgetBasePayload.parse(p),
                title = p.optString("title"),
                background = TileBackgroundImage.parse(p.optJSONObject("background_image")),
            )
        }

        /**
         * Hands the Parcel to the Parcel constructor, whose read order mirrors writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetTile = SuperAppWidgetTile(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetTile?> = arrayOfNulls(size)
    }
}
