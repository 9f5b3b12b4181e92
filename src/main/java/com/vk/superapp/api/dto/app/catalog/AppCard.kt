package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A large catalog card of one app: a background picture (or colour) with texts over it and a panel
 * with the app's icon and texts. Colours are (light, dark theme) pairs.
 */
@Parcelize
data class AppCard(
    val app: SectionAppItem,
    val backgroundImage: WebImage,
    val backgroundColor: List<Int>?,
    val title: Text?,
    val subtitle: Text?,
    val panel: Panel?,
) : Parcelable {

    /** A text of the card and its colours. */
    @Parcelize
    data class Text(val title: String, val colors: List<Int>?) : Parcelable

    /** The strip at the card's foot: the app's texts, its colour and the arrow's. */
    @Parcelize
    data class Panel(
        val title: Text,
        val subtitle: Text,
        val backgroundColor: List<Int>?,
        val arrowColor: List<Int>?,
    ) : Parcelable

    companion object {
        /** Reads a card whose "app_id" names one of [apps]; null for an unknown app. */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): AppCard? {
            val app = SectionAppItem.parse(json, apps) ?: return null
            return AppCard(
                app = app,
                backgroundImage = WebImage.parse(json.optJSONArray("background_image")),
                backgroundColor = json.optColors("background_color"),
                title = json.optJSONObject("title")?.let(::parseText),
                subtitle = json.optJSONObject("subtitle")?.let(::parseText),
                panel = json.optJSONObject("panel")?.let { panel ->
                    Panel(
                        title = parseText(panel.optJSONObject("title") ?: JSONObject()),
                        subtitle = parseText(panel.optJSONObject("subtitle") ?: JSONObject()),
                        backgroundColor = panel.optColors("background_color"),
                        arrowColor = panel.optColors("arrow_color"),
                    )
                },
            )
        }

        private fun parseText(json: JSONObject) = Text(json.optString("title"), json.optColors("color"))
    }
}
