/*
 * Declares one callback with no arguments and no result, which implementers receive when the event
 * fires.
 */
package ru.pelraro.utils.analytics

interface UIMailContentListener {

    fun onContentEvent()
}
