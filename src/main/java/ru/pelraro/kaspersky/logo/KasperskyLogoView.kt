/*
 * Shows a logo strip and an optional ad-info row when the view model calls show or hide, and opens
 * an info popup when the info button is tapped. setViewModel has to be called before show. Until
 * then the shown, logo-click and popup-click events are dropped, because each one goes through a
 * nullable reference. popupWindow is the only shared state. It is set after the popup is shown and
 * cleared by its dismiss listener, so the popup opens at most once at a time.
 */
package ru.pelraro.kaspersky.logo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import ru.pelraro.uikit.R
import ru.pelraro.utils.ViewUtils

class KasperskyLogoView(
    private val kasperskyContainer: LinearLayout,
    private val kasperskyAdInfoContainer: LinearLayout,
    private val logo: ImageView,
    private val infoButton: TextView,
    private val screenName: String,
    private val popupView: View,
    private val isShowPopupUpperLabel: Boolean
) : KasperskyLogoViewModel.View {

    private var viewModel: KasperskyLogoViewModel? = null
    /**
     * Non-null from the moment showPopup stores the window until the dismiss listener runs.
     */
    private var popupWindow: PopupWindow? = null
    private fun onLogoClicked(unused: View) {
        viewModel?.onLogoClicked(screenName)
    }

    private fun onInfoButtonClicked(unused: View) {
        // Guard so that repeated taps while the popup is open do not stack a second window.
        if (popupWindow == null) {
            showPopup()
        }
    }

    private fun showPopup() {
        val window = PopupWindow(
            kasperskyContainer,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val context = kasperskyContainer.context
        window.apply {
            contentView = popupView
            isOutsideTouchable = true
            isFocusable = true
            elevation = context.resources.getDimension(R.dimen.popup_elevation)
            // Tapping the popup content forwards the click and then dismisses the popup, which
            // resets popupWindow through the dismiss listener.
            contentView.setOnClickListener(this@KasperskyLogoView::onPopupClicked)
            // Places the popup above the container instead of below it
            if (isShowPopupUpperLabel)
                // Example: a container measuring 40 px high gives a y offset of -(3.4 * 40) = -136
                // px, and x moves 36 dp to the left.
                showAsDropDown(
                    kasperskyContainer,
                    -ViewUtils.dpToPx(36f, context),
                    -(3.4 * kasperskyContainer.measuredHeight).toInt()
                )
            else
                showAsDropDown(kasperskyContainer, ViewUtils.dpToPx(6f, context), 0)
            // Without this listener, popupWindow would stay set after a dismissal by an outside
            // touch, and the info button would never open the popup again.
            setOnDismissListener(this@KasperskyLogoView::onPopupDismissed)
        }
        popupWindow = window
    }

    private fun onPopupClicked(unused: View) {
        viewModel?.onPopupClicked()
        popupWindow?.dismiss()
    }

    private fun onPopupDismissed() {
        popupWindow = null
    }

    override fun hide() {
        kasperskyContainer.visibility = View.GONE
    }

    override fun show(withAdContainer: Boolean) {
        kasperskyContainer.visibility = View.VISIBLE
        viewModel?.onLogoShown(screenName)
        // Listeners are reattached on every show call, and each new listener replaces the previous
        // one.
        logo.setOnClickListener(this::onLogoClicked)
        if (withAdContainer) {
            kasperskyAdInfoContainer.visibility = View.VISIBLE
            // The info listener is set only in the ad case; the else branch hides the row that
            // holds the button.
            infoButton.setOnClickListener(this::onInfoButtonClicked)
        } else {
            kasperskyAdInfoContainer.visibility = View.GONE
        }
    }

    fun setViewModel(viewModel: KasperskyLogoViewModel) {
        this.viewModel = viewModel
    }

    companion object
}
