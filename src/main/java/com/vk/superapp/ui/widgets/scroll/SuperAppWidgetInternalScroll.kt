/*
 * A widget that holds an ordered list of Element items, parsed from a JSON "payload" object along
 * with shared base data such as track code, weight and header image type. The companion parse
 * builds the widget from its full JSON, and the copy methods return new instances through the
 * data-class copy. Both the widget and its Payload travel through a Parcel, and each one's
 * constructor must read fields in the same order that its writeToParcel writes them.
 */
package com.vk.superapp.ui.widgets.scroll

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.toArrayList
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.InternalWidgetsContainer
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.WidgetInnerPayload
import com.vk.superapp.ui.widgets.WithItemPayloads
import org.json.JSONObject

/**
 * Size is always REGULAR, and trackCode and weight come from payload.basePayload, so each copy
 * with a new payload also passes fresh values to the superclass.
 */
data class SuperAppWidgetInternalScroll(
    override val ids: WidgetIds,
    override val type: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = payload.basePayload.trackCode,
    size = SuperAppWidgetSize.REGULAR,
    queueSettings = queueSettings,
    settings = settings,
    weight = payload.basePayload.weight,
    payloadHash = payloadHash
), InternalWidgetsContainer<Element>, WithItemPayloads<SuperAppWidgetInternalScroll> {
    data class Payload(
        val items: ArrayList<Element>,
        val basePayload: WidgetBasePayload
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Payload> {
            /**
             * A missing "items" array gives an empty list, and entries that are not JSON objects
             * are skipped, so [{...}, 5, {...}] yields two elements.
             */
            fun parse(obj: JSONObject): Payload {
                return Payload(
                    (obj.optJSONArray("items")?.let { elements ->
                        val list = ArrayList<Element>(elements.length())
                        for (i in 0 until elements.length()) {
                            elements.optJSONObject(i)?.let { list.add(Element.parse(it)) }
                        }
                        list
                    }?.filterNotNull() ?: emptyList<Element>()).toArrayList(),
                    WidgetBasePayload.parse(obj)
                )
            }

            override fun createFromParcel(parcel: Parcel) = Payload(parcel)
            override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
        }

        /**
         * Reads the item list and then the base payload, matching writeToParcel; the non-null
         * assertion throws if no base payload was written.
         */
        constructor(parcel: Parcel) : this(
            arrayListOf<Element>().also { parcel.readList(it, Element::class.java.classLoader) },
            parcel.readParcelable<WidgetBasePayload>(WidgetBasePayload::class.java.classLoader)!!
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeList(items)
            parcel.writeParcelable(basePayload, flags)
        }
    }

    override fun getHeaderRightImageType(): HeaderRightImageType =
        payload.basePayload.headerRightImageType

    /**
     * Inner payloads are ignored and the same instance is returned unchanged.
     */
    override fun copyWithInnerPayload(payloads: List<WidgetInnerPayload>): SuperAppWidgetInternalScroll = this

    /**
     * The json here is the payload object alone, parsed whole into a new Payload; objects is
     * unused, and a null hash keeps the current one.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(
        payloadHash = payloadHash ?: this.payloadHash,
        payload = Payload.parse(json)
    )

    override fun createCopy(isEnabled: Boolean): SuperAppWidgetInternalScroll =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    // Returns null when no item has the given uid
    override fun createCopyWithItemPayload(
        itemUid: String,
        payload: JSONObject,
        payloadHash: String?
    ): SuperAppWidgetInternalScroll? {
        // Every item whose uid matches is replaced by a fresh parse of the same payload, so two
        // matching items both become equal copies.
        var replaced = false
        val newItems = this.payload.items.map { item ->
            val itemToMap = if (item.ids.uid == itemUid) {
                replaced = true
                Element.parse(payload)
            } else {
                item
            }
            itemToMap
        }
        return if (replaced) {
            copy(
                payload = this.payload.copy(items = newItems.toArrayList()),
                payloadHash = payloadHash ?: this.payloadHash
            )
        } else {
            null
        }
    }

    /**
     * Returns the payload's own list, not a copy.
     */
    override val internalWidgets: List<Element> get() = payload.items

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetInternalScroll> {
        /**
         * getJSONObject throws if "payload" is absent, while the other fields are read through
         * parsers that do not need it.
         */
        fun parse(json: JSONObject): SuperAppWidgetInternalScroll {
            val ids = WidgetIds.CREATOR.parse(json)
            val type = json.optString("type")
            val settings = WidgetSettings.CREATOR.parse(json)
            val payload = Payload.CREATOR.parse(json.getJSONObject("payload"))
            val queueSettings = QueueSettings.CREATOR.parse(json)
            val payloadHash = SuperAppWidget.parsePayloadHash(json)
            return SuperAppWidgetInternalScroll(ids, type, queueSettings, settings, payloadHash, payload)
        }

        override fun createFromParcel(parcel: Parcel) = SuperAppWidgetInternalScroll(parcel)
        override fun newArray(size: Int): Array<SuperAppWidgetInternalScroll?> = arrayOfNulls(size)
    }

    /**
     * Field order here must stay in step with writeToParcel below: ids, type, queue settings,
     * settings, hash, payload.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<Payload>(Payload::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
    }

    override fun describeContents(): Int = 0
}
