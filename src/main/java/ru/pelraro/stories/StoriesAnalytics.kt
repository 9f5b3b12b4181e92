/*
 * Each call reports one viewer event; events about a story or part carry its id and part number.
 */
package ru.pelraro.stories


/**
 * Analytics events of the stories viewer.
 */
interface StoriesAnalytics {
    fun storiesStackShown()
    fun storyClicked(storyId: String)
    fun storiesCloseClick()
    fun storiesClosedBySwipe()
    fun storyPartViewed(storyId: String, partNumber: Int)
    fun storyActionClicked(storyId: String, partNumber: Int)
}
