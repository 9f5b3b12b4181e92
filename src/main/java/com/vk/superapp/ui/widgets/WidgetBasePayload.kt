package com.vk.superapp.ui.widgets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The payload fields every showcase widget has: its statistics [trackCode], its sort [weight],
 * the header's update label, extra header icon and right-side image.
 */
@Parcelize
data class WidgetBasePayload(
    val trackCode: String,
    val weight: Double,
    val updateLabel: WidgetUpdateLabel?,
    val additionalHeaderIcon: AdditionalHeaderIconBlock?,
    val headerRightImageType: HeaderRightImageType,
) : Parcelable {
    companion object {
        /**
         * Reads "track_code", "weight", "updated_time", "additional_header_icon" and
         * "header_right_type" of a widget payload; absent ones give empty / zero / null / NONE.
         */
        fun parse(payload: JSONObject): WidgetBasePayload {
            val rightType = payload.optString("header_right_type")
            return WidgetBasePayload(
                trackCode = payload.optString("track_code"),
                weight = payload.optDouble("weight", 0.0),
                updateLabel = payload.optJSONObject("updated_time")?.let(WidgetUpdateLabel::parse),
                additionalHeaderIcon = AdditionalHeaderIconBlock.parse(payload),
                headerRightImageType = HeaderRightImageType.values().firstOrNull { it.type == rightType }
                    ?: HeaderRightImageType.NONE,
            )
        }
    }
}
