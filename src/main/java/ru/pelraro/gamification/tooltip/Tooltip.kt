/*
 * Shows a single popup, with text from a layout, below an anchor view. show inflates the content,
 * sets the tap callback and passes it to showPopup, which sets up the PopupWindow, places it and
 * stores it. The stored window is the only shared state: while it is set, later show calls do
 * nothing. The close button, outside touches and dismiss() all end in the window's dismiss
 * listener, which clears the field and runs onDismiss.
 */
package ru.pelraro.gamification.tooltip

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import ru.pelraro.gamification.R
import ru.pelraro.util.log.Log

class Tooltip {

    private var popupWindow: PopupWindow? = null

    private fun hasActivePopup(): Boolean {
        // True when a window is still stored; it also logs a warning, so a skipped show leaves a
        // trace.
        return popupWindow?.also {
            log.w("You have ready popup window")
        } != null
    }

    @SuppressLint("InflateParams")
    private fun showPopup(anchorView: View, dropdownView: View, onDismiss: (() -> Unit)?) {
        log.d("On show with tooltip")
        val context = anchorView.context
        val popupWindow = PopupWindow(anchorView,
            View.MeasureSpec.makeMeasureSpec(context.resources.getDimensionPixelSize(R.dimen.tooltip_max_width),
                View.MeasureSpec.AT_MOST), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Replaces the anchor given to the constructor, so the inflated tooltip is what is
            // displayed.
            contentView = dropdownView
            // Outside touches dismiss the popup; being non-focusable, it does not take key focus
            // from the screen.
            isOutsideTouchable = true
            isFocusable = false
            elevation = context.resources.getDimensionPixelSize(R.dimen.size_16_dp).toFloat()
            setOnDismissListener {
                onPopupDismissed(this@Tooltip, onDismiss)
            }
        }
        val anchorWidth = anchorView.width
        // An x offset of half the anchor width starts the popup at the anchor's horizontal middle
        // (a 200px anchor gives 100px), and the y offset adds an 8dp gap.
        popupWindow.showAsDropDown(anchorView, anchorWidth / 2,
            context.resources.getDimensionPixelSize(R.dimen.size_8_dp))
        // The close button is optional; if the layout lacks it, only outside touches or dismiss()
        // close the popup.
        dropdownView.findViewById<View>(R.id.close_tooltip)?.let { view ->
            view.setOnClickListener {
                onCloseClicked(this@Tooltip, it)
            }
        }
        // Stored only after showAsDropDown, so hasActivePopup reports a window only once it is on
        // screen.
        this.popupWindow = popupWindow
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    @SuppressLint("InflateParams")
    fun show(anchorView: View, tooltipText: String, onDismiss: (() -> Unit)?, onClick: (() -> Unit)?) {
        if (!hasActivePopup()) {
            val context = anchorView.context
            val tooltip = View.inflate(context, R.layout.tooltip, null)
            tooltip.setOnClickListener { invokeCallback(onClick, it) }
            tooltip.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tooltip.findViewById<TextView>(R.id.tooltip_text).text = tooltipText
            showPopup(anchorView, tooltip, onDismiss)
        }
    }

    private companion object {
        val log = Log.getLog("Tooltip")

        fun invokeCallback(callback: (() -> Unit)?, view: View) {
            callback?.invoke()
        }

        fun onCloseClicked(currentTooltip: Tooltip, view: View) {
            currentTooltip.popupWindow?.dismiss()
        }

        fun onPopupDismissed(currentTooltip: Tooltip, onDismiss: (() -> Unit)?) {
            // Clearing the field here lets the next show call create a new popup.
            currentTooltip.popupWindow = null
            onDismiss?.invoke()
        }
    }
}
