package com.vk.superapp.ui.widgets.scroll

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One button of a horizontal button scroll: its ids (the uid payload updates look for), title,
 * icon and the action a tap runs.
 */
@Parcelize
data class Element(
    val ids: WidgetIds,
    val title: String,
    val image: WebImage?,
    val action: WebAction?,
) : Parcelable {
    companion object {
        fun parse(json: JSONObject): Element = Element(
            ids = WidgetIds.parse(json),
            title = json.optString("title"),
            image = json.optJSONArray("image")?.let { WebImage.parse(it) },
            action = WebAction.parse(json.optJSONObject("action")),
        )
    }
}
