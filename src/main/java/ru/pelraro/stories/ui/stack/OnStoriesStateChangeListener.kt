/*
 * Callback interface through which a StoriesStackViewModel.State is handed to a listener.
 */
package ru.pelraro.stories.ui.stack

interface OnStoriesStateChangeListener {
    fun onStateChanged(state: StoriesStackViewModel.State)
}
