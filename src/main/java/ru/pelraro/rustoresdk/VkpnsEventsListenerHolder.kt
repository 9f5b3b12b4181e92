/*
 * Registers listeners that receive push service events.
 */
package ru.pelraro.rustoresdk

interface VkpnsEventsListenerHolder {
    fun addListener(listener: VkpnsEventsListener)
}
