package com.vk.superapp.ui.widgets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The "updated at" label of a widget header: shown when [isShow], with the text [value].
 */
@Parcelize
data class WidgetUpdateLabel(
    val isShow: Boolean,
    val value: String,
) : Parcelable {
    companion object {
        /** Reads an "updated_time" object: "is_show" and "updated_at". */
        fun parse(json: JSONObject): WidgetUpdateLabel =
            WidgetUpdateLabel(json.optBoolean("is_show"), json.optString("updated_at"))
    }
}
