/*
 * Holds a parcelable showcase widget for a game video card: header and bottom texts with optional
 * web actions, optional image and video URLs, and a base payload. The superclass takes its track
 * code and weight from that base payload when the widget is built. Copies either change the
 * enabled setting or replace the payload hash, and both keep the same payload.
 */
package unnamed

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class SuperAppShowcaseGameVideoWidget(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    public override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload
) : SuperAppWidget(ids, type, payload.basePayload.trackCode, size, queueSettings, settings, payload.basePayload.weight,payloadHash) {
    
    @Parcelize
    data class Payload(
        val headerTitle: String,
        val headerAction: WebAction?,
        val bottomTitle: String,
        val bottomSubtitle: String,
       val bottomAction: WebAction?,
        val imageUrl: String?,
        val videoUrl: String?,
        val basePayload: WidgetBasePayload
    ) : Parcelable

    /**
     * Passes isEnabled as the first positional argument of the settings copy, and every other
     * widget field carries over unchanged.
     */
    override fun createCopy(isEnabled: Boolean): SuperAppWidget {
        return copy(settings = settings.copy(isEnabled))
    }

    /**
     * The header never shows a right-side image for this widget.
     */
    override fun getHeaderRightImageType(): HeaderRightImageType = HeaderRightImageType.NONE

    // The JSON and widget objects are ignored; only the payload hash may change.
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = payload, payloadHash = payloadHash ?: this.payloadHash)



}
