package com.vk.superapp.ui.widgets.subscribe_tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.tile.TileBottomContent
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Showcase tile with a subscribe button: an icon over a background, lines of bottom content, the
 * action of a tap on the tile and the subscribe action of its button. The tile comes from the
 * showcase mapper; trackCode, weight and the header type come from the base payload.
 */
@Parcelize
data class SuperAppWidgetSubscribeTile(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload,
) : SuperAppWidget(
    ids, type, payload.payload.trackCode, size, queueSettings, settings, payload.payload.weight, payloadHash
) {

    @Parcelize
    data class Payload(
        val icon: SubscribeTileIcon,
        val action: WebAction?,
        val buttonAction: WebAction?,
        val background: WebImage?,
        val bottomContent: List<TileBottomContent>,
        val payload: WidgetBasePayload,
    ) : Parcelable

    override fun getHeaderRightImageType(): HeaderRightImageType = payload.payload.headerRightImageType

    /**
     * Only isEnabled changes; isUnremovable is kept.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppWidgetSubscribeTile =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * The tile's content is mapped from the API model, not read from raw JSON: only the base payload
     * (track code, weight, header) is taken from [data], the rest stays.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget = copy(
        payload = payload.copy(payload = WidgetBasePayload.parse(data)),
        payloadHash = payloadHash ?: this.payloadHash,
    )

    override fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        if (widgetWithNewPayload is SuperAppWidgetSubscribeTile) copy(payload = widgetWithNewPayload.payload) else this
}
