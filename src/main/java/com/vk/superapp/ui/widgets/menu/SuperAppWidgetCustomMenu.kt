/*
 * Models a menu widget holding an ordered list of menu entries and an optional footer entry, built
 * either from server JSON through the companion parse or restored from a Parcel. The companion
 * parse reads the widget-level fields and hands the "payload" object to Payload.parse, which
 * builds the entries with CustomMenuInfo.parse. writeToParcel and the Parcel constructors must
 * keep the same field order. Every update method returns a new instance or this unchanged, and
 * findDockBlock and findShowcase pick a widget out of a list by its type string.
 */
package com.vk.superapp.ui.widgets.menu

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.WidgetInnerPayload
import com.vk.superapp.ui.widgets.WithItemPayloads
import org.json.JSONObject

/**
 * The superclass receives trackCode and weight from payload.basePayload, so a copy with a new
 * payload also changes them.
 */
data class SuperAppWidgetCustomMenu(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload
) : SuperAppWidget(
    ids, type, payload.basePayload.trackCode, size, queueSettings, settings, payload.basePayload.weight, payloadHash
), WithItemPayloads<SuperAppWidgetCustomMenu> {

    /**
     * Fixed at construction from payload; every payload change goes through copy, which builds a
     * new instance, so these stay in step with payload.
     */
    val menus: List<CustomMenuInfo> = payload.menus
    val footerMenu: CustomMenuInfo? = payload.footerMenu

    /**
     * Reads fields in exactly the order writeToParcel writes them; each non-null assertion throws
     * if a required value was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        SuperAppWidgetSize.values()[parcel.readInt()],
        parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<Payload>(Payload::class.java.classLoader)!!
    )

    override fun getHeaderRightImageType(): HeaderRightImageType =
        payload.basePayload.headerRightImageType

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        // Size travels as its enum ordinal and is mapped back through values(), so the enum's
        // constant order must match on both sides.
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
    }

    data class Payload(
        val menus: List<CustomMenuInfo>,
        val showMoreHasDot: Boolean,
        val basePayload: WidgetBasePayload,
        val footerMenu: CustomMenuInfo?
    ) : Parcelable {

        /**
         * Mirrors writeToParcel below: the typed list pairs with writeTypedList via
         * CustomMenuInfo.CREATOR, and the footer is read without an assertion because
         * writeParcelable records a null footer.
         */
        constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(CustomMenuInfo.CREATOR)!!,
            parcel.readBooleanCompat(),
            parcel.readParcelable<WidgetBasePayload>(WidgetBasePayload::class.java.classLoader)!!,
            parcel.readParcelable(CustomMenuInfo::class.java.classLoader)
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(menus)
            parcel.writeBooleanCompat(showMoreHasDot)
            parcel.writeParcelable(basePayload, flags)
            parcel.writeParcelable(footerMenu, flags)
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            fun parse(obj: JSONObject): Payload {
                // Array elements that are not JSON objects are dropped by optJSONObject, so an
                // array like [object, 5, object] yields two entries.
                val items = obj.getJSONArray("items")?.let { items ->
                    val list = ArrayList<CustomMenuInfo>(items.length())
                    for (i in 0 until items.length()) {
                        items.optJSONObject(i)?.let { list.add(CustomMenuInfo.parse(it)) }
                    }
                    list
                }?: throw NullPointerException("Failed to parse items")
                // A missing flag reads as false.
                val showMoreHasDot = obj.optBoolean("show_more_has_dot", false)
                // The base payload is read from the same object, not from a nested one.
                val basePayload = WidgetBasePayload.parse(obj)
                // A missing or non-object "footer" leaves the footer null.
                val moreMenu = obj.optJSONObject("footer")?.let { CustomMenuInfo.parse(it) }
                return Payload(items, showMoreHasDot, basePayload, moreMenu)
            }

            override fun createFromParcel(parcel: Parcel): Payload = Payload(parcel)

            override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
        }
    }

    /**
     * Parses a full replacement payload; a null payloadHash keeps the current hash, and a parse
     * failure propagates as an exception.
     */
    override fun createCopyWithPayloadAndPayloadHash(json: JSONObject, objects: WidgetObjects, payloadHash: String?): SuperAppWidget =
        Payload.parse(json)?.let { copy(payload = it, payloadHash = payloadHash ?: this.payloadHash) }
            ?: copy()

    /**
     * replaced records whether any menu or the footer found a match; with no match the method
     * returns this rather than a copy.
     */
    override fun copyWithInnerPayload(payloads: List<WidgetInnerPayload>): SuperAppWidgetCustomMenu {
        var replaced = false
        // Each menu and the footer take the first payload item with the same uid
        val newMenu = menus.map {current->
            var newMenu: CustomMenuInfo? = null
            payloads.forEachIndexed { index, widgetInnerPayload ->
                if(newMenu != null) return@forEachIndexed
                if (widgetInnerPayload is CustomMenuInfo && widgetInnerPayload.uid == current.uid) {
                    newMenu = widgetInnerPayload as CustomMenuInfo
                    replaced = true
                }
            }
            newMenu ?: current
        }
        var newFooter: CustomMenuInfo? = null
        payloads.forEachIndexed { _, widgetInnerPayload ->
            if(newFooter != null) return@forEachIndexed
            if (widgetInnerPayload is CustomMenuInfo && widgetInnerPayload.uid == footerMenu?.uid) {
                newFooter = widgetInnerPayload
                replaced = true
            }
        }
        // With no matching item the existing footer, possibly null, is kept.
        newFooter = newFooter ?: footerMenu
        return if (replaced) {
            copy(payload = payload.copy(menus = newMenu, footerMenu = newFooter))
        } else {
            this
        }
    }

    override fun createCopy(isEnabled: Boolean): SuperAppWidgetCustomMenu =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * Returns null when neither a menu nor the footer has itemUid; otherwise every entry with that
     * uid, including duplicates, gets its own fresh parse of the JSON.
     */
    override fun createCopyWithItemPayload(
        itemUid: String,
        payload: JSONObject,
        payloadHash: String?
    ): SuperAppWidgetCustomMenu? {
        var substitutedMenu = false
        val menus = this.payload.menus.map { menu ->
            if (menu.uid == itemUid) {
                substitutedMenu = true
                CustomMenuInfo.parse(payload)
            } else {
                // Entries that do not match are copied rather than reused.
                menu.copy()
            }
        }

        val moreUid = this.footerMenu?.uid
        // With no footer, moreUid is null and cannot equal the non-null itemUid, so the footer
        // stays null.
        val newMoreMenu = if (moreUid == itemUid) {
            substitutedMenu = true
            CustomMenuInfo.parse(payload)
        } else this.footerMenu?.copy()

        // A null payloadHash keeps the current hash.
        return if (substitutedMenu) copy(
            payload = this.payload.copy(menus = menus, footerMenu = newMoreMenu), payloadHash = payloadHash ?: this.payloadHash
        ) else null
    }

    /**
     * Takes only the other widget's payload; ids, type, size, settings and payloadHash stay those
     * of this widget, and a widget of another class leaves this unchanged.
     */
    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidgetCustomMenu {
        return if (widgetWithNewPayload is SuperAppWidgetCustomMenu) {
            val payload = widgetWithNewPayload.payload
            copy(payload = payload)
        } else {
            this
        }
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetCustomMenu> {
        /**
         * Type values matched by findDockBlock and findShowcase.
         */
        const val TYPE_DOCK_BLOCK = "dock_block"
        const val TYPE_SHOWCASE = "showcase_menu"

        /**
         * type is read with optString, while a missing "payload" object makes getJSONObject throw.
         */
        fun parse(json: JSONObject): SuperAppWidgetCustomMenu {
            val ids = WidgetIds.parse(json)
            val type = json.optString("type")
            val settings = WidgetSettings.parse(json)
            val queueSettings = QueueSettings.parse(json)
            val payload = Payload.parse(json.getJSONObject("payload"))
            val size = SuperAppWidget.parseSize(json)
            val payloadHash = SuperAppWidget.parsePayloadHash(json)

            return SuperAppWidgetCustomMenu(
                ids = ids,
                type = type,
                size = size,
                queueSettings = queueSettings,
                settings = settings,
                payload = payload,
                payloadHash = payloadHash,
            )
        }

        /**
         * Returns the first match in list order, or null if no widget of this class has that type.
         */
        fun findDockBlock(widgets: List<SuperAppWidget>): SuperAppWidgetCustomMenu? =
            widgets.filterIsInstance<SuperAppWidgetCustomMenu>().firstOrNull { it.type == TYPE_DOCK_BLOCK }

        fun findShowcase(widgets: List<SuperAppWidget>): SuperAppWidgetCustomMenu? =
            widgets.filterIsInstance<SuperAppWidgetCustomMenu>().firstOrNull { it.type == TYPE_SHOWCASE }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetCustomMenu = SuperAppWidgetCustomMenu(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetCustomMenu?> = arrayOfNulls(size)
    }
}
