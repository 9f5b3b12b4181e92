/*
 * Contract for refreshing the bottom bar and setting its counter.
 */
package ru.pelraro.ui.portal

interface BottomBarUpdater {

    fun refreshBottomBar()

    fun updateCounter(counter: Long)
}
