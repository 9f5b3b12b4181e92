/*
 * Callbacks for a story click by id, for closing and for advancing to the next story.
 */
package ru.pelraro.stories.ui.stack

interface StoriesActionListener {
    fun onStoryClicked(storyId: String)
    fun onCloseClicked()
    fun onNextClicked()
}
