/*
 * Holds a video banner showcase widget as the common widget fields plus one WidgetBasePayload, and
 * changes it only by copying. A toggle rebuilds the settings, JSON updates reparse the payload and
 * can replace the hash, and a same-class widget can donate its payload. The nested Payload groups
 * the title, action, image, bottom content and video with a base payload. The widget itself
 * stores, parses and copies only the WidgetBasePayload, never that nested type.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.tile.TileBottomContent
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Showcase video banner widget. trackCode, weight and the header type come from its base payload.
 */
@Parcelize
data class SuperAppShowcaseVideoBannerWidget(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: WidgetBasePayload,
) : SuperAppWidget(ids, type, payload.trackCode, size, queueSettings, settings, payload.weight, payloadHash) {

    override fun getHeaderRightImageType(): HeaderRightImageType = payload.headerRightImageType

    /**
     * Only isEnabled changes; isUnremovable is kept.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppShowcaseVideoBannerWidget =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * data is read as the base payload alone, so any banner-specific fields in it are not kept,
     * and objects is not read. A null payloadHash keeps the current hash. Because copy reruns the
     * primary constructor, the trackCode and weight given to SuperAppWidget follow the new
     * payload.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget = copy(payload = WidgetBasePayload.parse(data), payloadHash = payloadHash ?: this.payloadHash)

    /**
     * Only the payload is replaced, and all other fields stay this widget's. A widget of another
     * class gets this same instance back.
     */
    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        if (widgetWithNewPayload is SuperAppShowcaseVideoBannerWidget) copy(payload = widgetWithNewPayload.payload) else this

    /** The banner's own content as the showcase answer gives it, with its base payload. */
    @Parcelize
    data class Payload(
        val title: String?,
        val action: WebAction?,
        val image: WebImage?,
        val bottomContent: List<TileBottomContent>,
        val video: String?,
        val payload: WidgetBasePayload,
    ) : Parcelable
}
