/*
 * Turns touch events on a service item into press start and end callbacks and an item-click
 * callback. A down event records the press time and reports a press start. An up event first fires
 * the click if released within the system long-press timeout, then reports the end. A cancel event
 * reports the end without a click.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser.adapter

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import ru.pelraro.authorizesdk.presentation.servicechooser.ServiceChooserFragmentSDK

class EmailServiceLongClickHandler(
    private val longClickEvents: ServiceChooserFragmentSDK.OnLongClickEventsSdk,
    private val onItemClicked: (itemId: String) -> Unit
) {
    private var lastPressTime = 0L

    fun handleTouch(view: View, event: MotionEvent, itemId: String) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastPressTime = System.currentTimeMillis()
                longClickEvents.onServiceLongClick()
            }
            MotionEvent.ACTION_UP -> {
                val currentTime = System.currentTimeMillis()
                // Example: pressed at 1000 ms and released at 1300 ms with a 500 ms timeout gives
                // 300 < 500, so it counts as a click.
                if (currentTime - lastPressTime < ViewConfiguration.getLongPressTimeout()) {
                    dispatchItemClick(view, itemId)
                }
                longClickEvents.onServiceLongClickEnd()

                lastPressTime = Long.MAX_VALUE
            }
            MotionEvent.ACTION_CANCEL -> {
                longClickEvents.onServiceLongClickEnd()
                lastPressTime = Long.MAX_VALUE
            }
        }
    }

    /**
     * Public so the icon holder can report a click directly, bypassing touch timing.
     */
    fun dispatchItemClick(view: View, itemId: String) {
        onItemClicked.invoke(itemId)
    }
}
