/*
 * Renders the phishing view-model state into the plate area. A visible state binds the lazily
 * built view, adds it to the plate owner and reports the current visibility. Any other state
 * removes the view, and visibility changes are passed on to the view model.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import androidx.fragment.app.FragmentActivity

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log

class PhishingSection(
    private val activity: FragmentActivity,
    private val plateOwner: AbstractPlateDelegate.PlateViewOwner,
    private val viewModel: PhishingViewModel
) {

    /**
     * The view model is set right after construction, before any button can be clicked.
     */
    private val viewLazy: Lazy<PhishingView> = lazy { PhishingView(activity).also { it.viewModel = viewModel } }
    private val view: PhishingView get() = viewLazy.value

    fun render(state: PhishingViewModel.State?, isVisibleToUserNow: Boolean) {
        // A null state (nothing emitted yet) is rendered like a hidden one.
        if (state != null && state.isVisible) {
            view.bindState(state)
            plateOwner.addPlateView(view)
            viewModel.handler(PhishingViewModel.Event.VisibilityChanged(isVisibleToUserNow))
            LOG.d("Phishing plate was applied")
        } else {
            // This reads view, so it builds the view even when it was never shown.
            plateOwner.removeRedesignedPlate(view)
        }
    }

    fun onShown() {
        viewModel.handler(PhishingViewModel.Event.VisibilityChanged(true))
    }

    fun onVisibilityChanged(isVisibleToUser: Boolean) {
        viewModel.handler(PhishingViewModel.Event.VisibilityChanged(isVisibleToUser))
    }

    companion object {
        private val LOG = Log.getLog("PhishingSection")
    }
}
