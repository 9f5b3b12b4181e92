/*
 * Holds a read-side model of a story and builds it from a StoryRelation, which pairs a story with
 * its parts. fromRelation copies the story's fields and preview, then maps every part and its
 * optional action field by field into the nested data classes.
 */
package ru.pelraro.stories.model.source.local

import ru.pelraro.stories.model.entity.StoryRelation

/**
 * dateViewed may be null, unlike dateCreated, which every story carries.
 */
data class Story(
    val id: String,
    val dateCreated: Long,
    val dateViewed: Long?,
    val storyPreview: StoryPreview,
    val parts: List<StoryPart>,
) {
    data class StoryPreview(val thumbnailUrl: String)

    data class StoryPart(
        val partNumber: Int,
        val isViewed: Boolean,
        val imageUrl: String,
        val title: String?,
        val text: String?,
        val action: StoryPartAction?,
    ) {
        data class StoryPartAction(
            val text: String,
            val deeplink: String,
            val btnColor: String?,
            val textColor: String?
        )
    }

    companion object{
        /**
         * Parts keep the order of the relation's list, because map does no sorting by partNumber.
         * An empty list gives a story with no parts.
         */
        fun fromRelation(storyRelation: StoryRelation): Story =
            with(storyRelation) {
                Story(
                    id = story.id,
                    dateViewed = story.dateViewed,
                    dateCreated = story.dateCreated,
                    storyPreview = StoryPreview(thumbnailUrl = story.storyPreview.thumbnailUrl),
                    parts = parts.map {
                        // A part without an action keeps action as null rather than getting an
                        // empty one.
                        StoryPart(
                            partNumber = it.partNumber,
                            isViewed = it.isViewed,
                            imageUrl = it.imageUrl,
                            text = it.text,
                            title = it.title,
                            action = it.action?.let { action ->
                                StoryPart.StoryPartAction(
                                    text = action.text,
                                    deeplink = action.deeplink,
                                    btnColor = action.btnColor,
                                    textColor = action.textColor
                                )
                            }
                        )
                    },
                )
            }
    }
}
