package com.vk.superapp.ui.requests

import com.google.gson.Gson
import com.vk.api.generated.superApp.dto.SuperAppItemDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemDto
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget
import org.json.JSONObject

/**
 * Builds the widgets of a menu or showcase answer with the widgets' own parsers
 * ([SuperAppWidget.parse]): the item DTO is written back to the widget JSON it was read from. A widget
 * the parsers cannot build comes back as a failure.
 */
internal class WidgetMapper(private val objects: WidgetObjects) {

    fun mapWidgetResult(item: SuperAppItemDto): Result<SuperAppWidget> = parse(gson.toJson(item))

    fun mapShowcaseWidgetResult(item: SuperAppShowcaseItemDto): Result<SuperAppWidget> = parse(gson.toJson(item))

    private fun parse(json: String): Result<SuperAppWidget> =
        runCatching { JSONObject(json) }.fold({ SuperAppWidget.parse(it, objects) }, { Result.failure(it) })

    private companion object {
        val gson = Gson()
    }
}
