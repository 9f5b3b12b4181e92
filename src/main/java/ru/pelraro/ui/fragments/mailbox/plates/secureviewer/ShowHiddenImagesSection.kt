/*
 * Ties the hidden-images plate view to its view model. It collects effects and state for the
 * fragment's lifecycle and adds or removes a lazily inflated view. Clicks and visibility changes
 * go back to the view model as events. Error effects are shown as a snackbar.
 */
package ru.pelraro.ui.fragments.mailbox.plates.secureviewer

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager
import ru.pelraro.util.log.Logger

class ShowHiddenImagesSection(
    private val fragment: Fragment,
    private val mailView: ToolbarPromoManager.MailView,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val snackBarHost: SnackbarHost,
    private val logger: Logger,
    private val viewModel: ShowHiddenImagesViewModel,
) {

    /**
     * Both branches of applyState read this, so the first collected state inflates the view even
     * when the plate is hidden.
     */
    private val view: View by lazy { createView() }

    init {
        fragment.collectOnFragmentLifecycle(viewModel.events) { effect ->
            handleEffect(effect)
        }
        fragment.collectOnFragmentLifecycle(viewModel.state) { state ->
            applyState(state)
        }
    }

    private fun handleEffect(effect: ShowHiddenImagesInteractor.Effect) {
        // Only Error is handled, and other effects are ignored.
        if (effect == ShowHiddenImagesInteractor.Effect.Error) {
            val text = fragment.getString(R.string.plate_show_images_error)
            snackBarHost.showSnackbar(text)
        }
    }

    fun applyState(state: ShowHiddenImagesViewModel.State) {
        if (state.isVisible) {
            plateViewOwner.addPlateView(view)
            // Once the plate is added, it reports whether the mail view is in the foreground right
            // away, so a plate that appears in front can be counted as shown.
            viewModel.handler(ShowHiddenImagesViewModel.Event.VisibilityChanged(mailView.isInForeground))
            logger.d("Plate was applied")
        } else {
            plateViewOwner.removeRedesignedPlate(view)
            logger.d("Plate was removed")
        }
    }

    fun createView(): View {
        // Inflated with no parent, so that plateViewOwner can attach it.
        val plateView = fragment.layoutInflater.inflate(R.layout.mailview_show_images_view, null)
        plateView.findViewById<View>(R.id.show_imgs_button).setOnClickListener {
            viewModel.handler(ShowHiddenImagesViewModel.Event.ShowImgsClicked)
        }
        plateView.findViewById<View>(R.id.show_imgs_close_icon).setOnClickListener {
            viewModel.handler(ShowHiddenImagesViewModel.Event.CloseClicked)
        }
        return plateView
    }

    fun onSectionShown() {
        // Always reports the plate as visible, whereas onVisibilityChanged passes on the caller's
        // value.
        viewModel.handler(ShowHiddenImagesViewModel.Event.VisibilityChanged(true))
    }

    fun onVisibilityChanged(isVisibleToUser: Boolean) {
        viewModel.handler(ShowHiddenImagesViewModel.Event.VisibilityChanged(isVisibleToUser))
    }
}
