/*
 * Models a card-shaped universal widget that is built from server JSON and passed between Android
 * components through a Parcel. CardUniWidget.parse reads the widget-level fields and hands the
 * "payload" object to Payload.parse. Payload.parse builds a Style from "root_style", turns the
 * image, text lines, header, footer and extra header icon into blocks held in CardData, and may
 * also read an Animation. The widget passes the payload's track code, weight, action and header
 * icon action up to UniversalWidget. Each Parcelable writes its fields in the same order its
 * Parcel constructor reads them, so the two must always be changed together.
 */
package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.EmptyBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.WidgetBasePayload
import org.json.JSONObject

/**
 * The superclass arguments come from payload, so every copy() with a new payload also refreshes
 * the track code, weight, action and header icon action seen by UniversalWidget.
 */
data class CardUniWidget(override val ids: WidgetIds,
                         override val type: String,
                         override var queueSettings: QueueSettings,
                         override val settings: WidgetSettings,
                         override val actionTitle: String,
                         override val payloadHash: String,
                         internal val payload: Payload
) : UniversalWidget(
    ids,
    type,
    payload.basePayload.trackCode,
    queueSettings,
    settings,
    payload.basePayload.weight,
    payloadHash,
    payload.action,
    payload.basePayload.additionalHeaderIcon?.action,
    actionTitle
) {
    /**
     * These are taken from payload once, at construction, and payload is a val, so they cannot
     * drift apart from it.
     */
    internal val cardData: CardData = payload.cardData
    internal val imagePadding: Boolean = payload.imagePadding

    /**
     * Reads values in exactly the order writeToParcel writes them. The !! makes unparcelling throw
     * NullPointerException if a required value comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Payload>(Payload::class.java.classLoader)!!
    )

    /**
     * Only the enabled flag changes. isUnremovable is carried over, and the copy reuses every
     * other field, including payload.
     */
    override fun createCopy(isEnabled: Boolean): CardUniWidget {
        return copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))
    }

    /**
     * If payloadHash is null, the current hash is kept. Any exception thrown by Payload.parse for
     * malformed JSON reaches the caller.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget {
        return Payload.parse(json, objects)?.let {
            copy(payloadHash = payloadHash ?: this.payloadHash, payload = it)
        } ?: copy()
    }

    override fun getHeaderRightImageType(): HeaderRightImageType =
        payload.basePayload.headerRightImageType

    /**
     * Payload.parse puts in EmptyBlock when the footer is missing, so a missing footer reports
     * false here.
     */
    override fun hasFooter(): Boolean = cardData.footer != EmptyBlock

    /**
     * A header counts as present only when it is not the EmptyBlock singleton.
     */
    override fun hasHeader(): Boolean = cardData.header != EmptyBlock

    /**
     * The order must match the Parcel constructor above: ids, type, queueSettings, settings,
     * actionTitle, payloadHash, payload.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(ids, flags)
        dest.writeString(type)
        dest.writeParcelable(queueSettings, flags)
        dest.writeParcelable(settings, flags)
        dest.writeString(actionTitle)
        dest.writeString(payloadHash)
        dest.writeParcelable(payload, flags)
    }

    /**
     * Holds the text styles for the card's three text lines, all read from the "root_style"
     * object.
     */
    data class Style(
        val titleStyle: TextBlock.Style,
        val subtitleStyle: TextBlock.Style,
        val secondSubtitleStyle: TextBlock.Style
    ) {
        companion object {
            /**
             * Uses optJSONObject, so a missing key hands null to TextBlock.Style.parse rather than
             * throwing here.
             */
            fun parse(json: JSONObject): Style {
                return Style(
                    titleStyle = TextBlock.Style.parse(json.optJSONObject("title")),
                    subtitleStyle = TextBlock.Style.parse(json.optJSONObject("subtitle")),
                    secondSubtitleStyle = TextBlock.Style.parse(json.optJSONObject("second_subtitle"))
                )
            }
        }
    }

    /**
     * The header and text lines default to EmptyBlock. The image, footer and extra header image
     * have no default and must always be given.
     */
    data class CardData(
        internal val header: BaseBlock = EmptyBlock,
        internal val imageBlock: ImageBlock,
        internal val title: BaseBlock = EmptyBlock,
        internal val subtitle: BaseBlock = EmptyBlock,
        internal val secondSubtitle: BaseBlock = EmptyBlock,
        internal val footer: BaseBlock,
        internal val additionalHeader: ImageBlock
    ) : Parcelable {
        /**
         * All seven blocks are read in the same order writeToParcel writes them. Each is required,
         * enforced by !!.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<BaseBlock>(BaseBlock::class.java.classLoader)!!,
            parcel.readParcelable<ImageBlock>(ImageBlock::class.java.classLoader)!!,
            parcel.readParcelable<BaseBlock>(BaseBlock::class.java.classLoader)!!,
            parcel.readParcelable<BaseBlock>(BaseBlock::class.java.classLoader)!!,
            parcel.readParcelable<BaseBlock>(BaseBlock::class.java.classLoader)!!,
            parcel.readParcelable<BaseBlock>(BaseBlock::class.java.classLoader)!!,
            parcel.readParcelable<ImageBlock>(ImageBlock::class.java.classLoader)!!
        )

        /**
         * Writing order: header, image, title, subtitle, second subtitle, footer, additional
         * header.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(header, flags)
            parcel.writeParcelable(imageBlock, flags)
            parcel.writeParcelable(title, flags)
            parcel.writeParcelable(subtitle, flags)
            parcel.writeParcelable(secondSubtitle, flags)
            parcel.writeParcelable(footer, flags)
            parcel.writeParcelable(additionalHeader, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android requires a static CREATOR to rebuild CardData from a Parcel. It delegates to the
         * Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<CardData> {
            override fun createFromParcel(parcel: Parcel): CardData {
                return CardData(parcel)
            }

            override fun newArray(size: Int): Array<CardData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * action and animation are the only nullable fields. In the Parcel constructor they are read
     * without !!, so null survives a round trip.
     */
    data class Payload(
        val action: WebAction? = null,
        val cardData: CardData,
        val imagePadding: Boolean,
        val basePayload: WidgetBasePayload,
        val animation: Animation?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
            parcel.readParcelable<CardData>(CardData::class.java.classLoader)!!,
            parcel.readBooleanCompat(),
            parcel.readParcelable<WidgetBasePayload>(WidgetBasePayload::class.java.classLoader)!!,
            parcel.readParcelable<Animation>(Animation::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(action, flags)
            parcel.writeParcelable(cardData, flags)
            // The boolean goes through the compat helpers, and reading must use the matching
            // readBooleanCompat at the same position.
            parcel.writeBooleanCompat(imagePadding)
            parcel.writeParcelable(basePayload, flags)
            parcel.writeParcelable(animation, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            /**
             * "root_style" and "image" are required: getJSONObject throws JSONException when
             * either is missing. A null result from ImageBlock.parse becomes a
             * NullPointerException.
             */
            fun parse(payload: JSONObject, objects: WidgetObjects): Payload {
                val style = payload.getJSONObject("root_style").let {
                    Style.parse(it)
                }

                val header: BaseBlock = UniversalWidget.parseHeader(payload)
                val action = UniversalWidget.parseAction(payload)
                val imageBlock = ImageBlock.parse(
                    payload.getJSONObject("image"),
                    objects,
                    ImageBlock.Style()
                )
                    ?: throw NullPointerException("Failed to parse image")
                // Reads "root_style" a second time for this flag, which defaults to false when
                // absent. Example: {"image_padding": true} gives true.
                val imagePadding = payload.getJSONObject("root_style")
                    .optBoolean("image_padding", false)
                // Example: {"title": {"value": ""}} or no "title" key at all yields EmptyBlock, so
                // no empty text block is built.
                val title: BaseBlock = parseTextBlock(payload, "title", style.titleStyle)
                val subtitle: BaseBlock = parseTextBlock(payload, "subtitle", style.subtitleStyle)
                val secondSubtitle: BaseBlock = parseTextBlock(
                    payload,
                    "second_subtitle",
                    style.secondSubtitleStyle
                )
                // A null footer becomes EmptyBlock, which hasFooter relies on.
                val footer = UniversalWidget.parseFooter(payload, objects) ?: EmptyBlock
                val basePayload = WidgetBasePayload.parse(payload)
                // Always built, even when there is no additional header icon. In that case both
                // its image and its action are null.
                val additionalHeader = ImageBlock(
                    basePayload.additionalHeaderIcon?.originalImage,
                    ImageBlock.Style(size = ImageBlock.Style.Size.SMALL),
                    basePayload.additionalHeaderIcon?.action
                )
                val cardData = CardData(
                    header,
                    imageBlock,
                    title,
                    subtitle,
                    secondSubtitle,
                    footer,
                    additionalHeader
                )
                // Animation is parsed only when the key exists. If "animation" exists but is not
                // an object, getJSONObject throws.
                val animation = if (payload.has("animation")) {
                    Animation.parse(payload.getJSONObject("animation"))
                } else null
                return Payload(action, cardData, imagePadding, basePayload, animation)
            }

            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * url may be null after unparcelling because readString can return null.
     */
    data class Animation(val url: String?, val repeatCount: Int) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeInt(repeatCount)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Animation> {
            override fun createFromParcel(parcel: Parcel): Animation {
                return Animation(parcel)
            }

            override fun newArray(size: Int): Array<Animation?> = arrayOfNulls(size)

            /**
             * repeat_count falls back to -1 when the key is missing or not numeric.
             */
            fun parse(obj: JSONObject) = Animation(obj.optString("url"), obj.optInt("repeat_count", -1))
        }
    }

    /**
     * Acts both as the Parcelable CREATOR and as the JSON entry point for the whole widget.
     */
    companion object CREATOR : Parcelable.Creator<CardUniWidget> {
        /**
         * "type" and "payload" are required, and getString or getJSONObject throws when either is
         * missing. "action_title" is optional through optString. The payload is parsed before the
         * hash, and any failure inside it stops the whole widget from being built.
         */
        fun parse(json: JSONObject, objects: WidgetObjects): CardUniWidget {
            val type = json.getString("type")
            val ids = WidgetIds.parse(json)
            val settings = WidgetSettings.parse(json)
            val actionTitle = json.optString("action_title")
            val queueSettings = QueueSettings.parse(json)
            val payload = Payload.parse(json.getJSONObject("payload"), objects)
            val payloadHash = SuperAppWidget.parsePayloadHash(json)
            return CardUniWidget(ids, type, queueSettings, settings, actionTitle, payloadHash, payload)
        }

        // A missing or empty "value" yields an empty block instead of a text block.
        private fun parseTextBlock(json: JSONObject, name: String, style: TextBlock.Style): BaseBlock =
            json.optJSONObject(name)?.optString("value").takeIf { !it.isNullOrEmpty() }
                ?.let { TextBlock(it, style) } ?: EmptyBlock

        /**
         * Delegates to the Parcel constructor, which expects the field order written by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CardUniWidget {
            return CardUniWidget(parcel)
        }

        override fun newArray(size: Int): Array<CardUniWidget?> {
            return arrayOfNulls(size)
        }
    }
}
