/*
 * Models one showcase widget whose payload comes with a list of apps, built by parse from server
 * JSON, passed between Android components in a Parcel, and replaced by copies when settings or
 * payload change. The apps list always travels with the payload: parse,
 * createCopyWithPayloadAndPayloadHash and tryCopyWithNewPayload replace both together. Every path
 * ends in the primary constructor, which passes payload.trackCode and payload.weight to
 * SuperAppWidget. writeToParcel and the parcel constructor must keep one field order.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * Showcase widget: the promo widget showing a list of apps. trackCode, weight and the header type come from the payload.
 */
data class SuperAppWidgetPromo(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: WidgetBasePayload,
    val apps: List<WidgetAppItem>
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
        arrayListOf<WidgetAppItem>().also { parcel.readTypedList(it, WidgetAppItem.CREATOR) }
    )

    /**
     * The parcel constructor reads these eight values back in exactly this order, so a field added
     * or moved here must be changed there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        // Only the ordinal is stored: COMPACT is written as 1 and read back as
        // SuperAppWidgetSize.values()[1], so reordering that enum changes what existing parcels
        // decode to.
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
        // Written last, after the payload, to match the readTypedList call at the end of the
        // parcel constructor, which fills a fresh ArrayList.
        parcel.writeTypedList(apps)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun getHeaderRightImageType(): HeaderRightImageType = payload.headerRightImageType

    /**
     * Only isEnabled changes; isUnremovable is kept.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppWidgetPromo =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    override fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget {
        val p = data
        // data is the payload object itself, so apps are re-read from its "items" array rather
        // than kept; optJSONArray gives null instead of throwing when that key is absent. A null
        // payloadHash keeps the current hash.
        return copy(payload = WidgetBasePayload.parse(p), apps = WidgetAppItem.parseList(p.optJSONArray("items")), payloadHash = payloadHash ?: this.payloadHash)
    }

    /**
     * Takes the payload of a newer widget of the same class; any other class leaves this one as is.
     */
    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        if (widgetWithNewPayload is SuperAppWidgetPromo) {
            // The payload and the apps list are taken together so they stay in step; this widget's
            // payloadHash is kept, and trackCode and weight follow the new payload.
            copy(payload = widgetWithNewPayload.payload, apps = widgetWithNewPayload.apps)
        } else {
            this
        }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<SuperAppWidgetPromo> {
        /**
         * getJSONObject throws when "payload" is missing, so such a widget fails to parse.
         */
        fun parse(json: JSONObject): SuperAppWidgetPromo {
            // Read first, so a widget without a payload object throws here; apps come from inside
            // this object, the other fields from the top level of json.
            val p = json.getJSONObject("payload")
            return SuperAppWidgetPromo(
                ids = WidgetIds.parse(json),
                type = json.optString("type"),
                size = SuperAppWidget.parseSize(json),
                queueSettings = QueueSettings.parse(json),
                settings = WidgetSettings.parse(json),
                payloadHash = SuperAppWidget.parsePayloadHash(json),
                payload = WidgetBasePayload.parse(p),
                apps = WidgetAppItem.parseList(p.optJSONArray("items")),
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetPromo = SuperAppWidgetPromo(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetPromo?> = arrayOfNulls(size)
    }
}
