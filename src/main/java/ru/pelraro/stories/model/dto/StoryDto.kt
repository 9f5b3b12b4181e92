/*
 * Describes the JSON shape of a story: an id, a preview holding a thumbnail URL, and a list of
 * numbered parts, each with an image, optional title and text, and an optional action with display
 * text, a deeplink and optional colors.
 */
package ru.pelraro.stories.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoryDto(
    val id: String,
    val preview: StoryPreviewDto,
    val parts: List<StoryPartDto>
) {
    @JsonClass(generateAdapter = true)
    data class StoryPreviewDto(val thumbnailUrl: String)

    @JsonClass(generateAdapter = true)
    data class StoryPartDto(
        val number: Int,
        val imageUrl: String,
        val title: String?,
        val text: String?,
        val action: StoryPartAction?
    )

    @JsonClass(generateAdapter = true)
    data class StoryPartAction(
        val text: String,
        val deeplink: String,
        val btnColor: String?,
        val textColor: String?
    )
}
