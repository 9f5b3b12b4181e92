/*
 * Shows a popup hint under the sender-account Spinner and handles taps on it. requestShow() posts
 * showHint() to the spinner 400 ms later. showHint() installs the touch interceptor and dismiss
 * listener. It then shows the popup below the spinner and reports the show to analytics, but only
 * if the spinner is laid out and the adapter's countEnabled() is at least 2. Closing the hint by
 * the exit button, by an outside touch or through onTouch() ends in the onDismiss callback.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter
import ru.pelraro.util.log.Log

@SuppressLint("InflateParams")
class SendersHintDelegate(
    fragment: Fragment,
    popupView: View,
    private val analytics: MailAppAnalytics,
    private val onDismiss: () -> Unit
) {
    private val log = Log.getLog("SendersHintDelegate")
    private val offsetY = fragment.resources.getDimensionPixelSize(R.dimen.senders_hint_offset_y)
    /**
     * The popup is focusable and outside-touchable, so a touch outside it closes the popup.
     */
    private val popupWindow: PopupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true).also {
        it.isOutsideTouchable = true
        it.elevation = fragment.resources.getDimensionPixelSize(R.dimen.popup_elevation).toFloat()
        it.animationStyle = android.R.style.Animation_Toast
    }
    private val exitView: View = popupView.findViewById<View>(R.id.exit_btn).apply {
        setOnClickListener { onExitClicked(it) }
    }

    /**
     * Uses raw screen coordinates on both sides, so the result does not depend on which window
     * delivered the event.
     */
    private fun isInsideView(motionEvent: MotionEvent, view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val height = view.height
        val width = view.width
        val left = location[0]
        val top = location[1]
        val intRect = Rect(left, top, left + width, top + height)
        return intRect.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())
    }

    private fun onExitClicked(view: View) {
        popupWindow.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showHint(spinner: Spinner, adapter: AccountChooserSpinnerAdapter) {
        popupWindow.apply {
            setTouchInterceptor { view, event ->
                onTouch(spinner, view, event)
            }
            setOnDismissListener { onDismissed() }
        }
        // When this check fails, nothing is shown and no analytics event is sent, but the
        // listeners above stay installed.
        if (spinner.isLaidOut && adapter.countEnabled() >= 2) {
            log.d("Show senders hint")
            popupWindow.showAsDropDown(spinner, 0, offsetY)
            analytics.onSendersHintShown()
        }
    }

    private fun onTouch(spinner: Spinner, view: View, event: MotionEvent): Boolean {
        // A touch of any action on the spinner, or the lift of a touch anywhere but the exit
        // button, opens the spinner, closes the hint and is consumed; returning false lets the
        // exit button receive its own click.
        if (isInsideView(event, spinner) || (!isInsideView(
                event,
                exitView
            ) && event.action == MotionEvent.ACTION_UP)
        ) {
            log.d("Show senders hint open anchor")
            spinner.performClick()
            popupWindow.dismiss()
            analytics.onSendersHintClicked()
            return true
        }
        return false
    }

    private fun onDismissed() {
        onDismiss()
    }

    fun requestShow(anchorView: Spinner?, adapter: AccountChooserSpinnerAdapter?) {
        log.d("Show senders hint requested")
        if (anchorView != null && adapter != null) {
            anchorView.postDelayed({ showHint(anchorView, adapter) }, 400L)
        }
    }

    companion object
}
