/*
 * Shows a mail message's colored tags in a MailViewFragment header and passes user actions to a
 * ColoredTagsViewModel scoped to that fragment. Call bindHeader first. It sets the message on the
 * view model, finds the header views and starts collecting four view-model flows.
 * ColoredTagsBinder draws the tag state and reports visibility back through onTagsShown. Snackbar
 * and dialog events become snackbars and a ColoredLabelsDialog, and an undo button on the snackbar
 * calls restore.
 */
package ru.pelraro.ui.fragments.mailbox.coloredtags

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.logic.coloredtags.ColoredTagsBinder
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.ColoredLabelsDialog
import ru.pelraro.ui.fragments.view.CustomTagsGroupView
import ru.pelraro.utils.getSetExtra

/**
 * Колор Лейблы/Цветные метки
 */
class ColoredLabelsSections(
    private val fragment: MailViewFragment,
    private val coloredTagsConfig: Configuration.ColoredTagsConfig,
    private val onShownAction: OnVisibilityListener,
) {
    /**
     * ownerProducer returns the fragment, so the view model is stored with the fragment itself.
     */
    private val viewModelLazy = fragment.viewModels<ColoredTagsViewModel>(
        ownerProducer = { fragment }
    )
    val viewModel: ColoredTagsViewModel by viewModelLazy
    /**
     * These header views stay null until bindHeader runs, and every use checks for null, so
     * earlier calls change nothing.
     */
    private var tagsView: CustomTagsGroupView? = null
    private var divider: View? = null
    private var bottomSpace: View? = null

    private val retryClickListener = View.OnClickListener { onRetryClick(it) }

    /**
     * The binder is built once from the feature flag and the custom order in the config.
     */
    private val binder = ColoredTagsBinder(
        coloredTagsConfig.isEnabled,
        coloredTagsConfig.customOrder
    )

    private val closeClickListener = object : CustomTagsGroupView.OnCloseClickListener {
        // The listener returns the view model's Boolean result for the removal.
        override fun onCloseClick(label: String): Boolean = viewModel.removeTag(label)
    }

    private val extraTagClickListener = object : CustomTagsGroupView.OnExtraTagClickListener {
        override fun invoke() {
            viewModel.openChangeDialog(false)
        }
    }

    /**
     * Draws the latest tag state and skips it while no header is bound. The binder reports the
     * resulting visibility through onTagsShown.
     */
    private fun bindTags(tags: Collection<ColoredLabels>) {
        val tagsView = tagsView ?: return
        binder.bindTags(
            tagsView,
            tags,
            true,
            closeClickListener,
            extraTagClickListener,
            ::onTagsShown
        )
    }

    /**
     * singleTagEvents carry emptiness, so the value is inverted: true (empty) hides the tags.
     */
    private fun onTagsEmpty(isTagsEmpty: Boolean) {
        onTagsShown(!isTagsEmpty)
    }

    /**
     * The listener is told first. The divider, tags and bottom space are then shown or hidden
     * together.
     */
    private fun onTagsShown(isTagsShown: Boolean) {
        onShownAction.onVisibilityChanged(isTagsShown)
        divider?.visibility = (if (isTagsShown) View.VISIBLE else View.GONE)
        tagsView?.visibility = (if (isTagsShown) View.VISIBLE else View.GONE)
        bottomSpace?.visibility = if (isTagsShown) View.VISIBLE else View.GONE
    }

    private fun openChangeTagsDialog(params: ColoredLabelsDialog.Params) {
        // The transaction goes on the back stack before show commits it.
        val ft = fragment.parentFragmentManager.beginTransaction().addToBackStack(null)
        ColoredLabelsDialog.newInstance(params)
            .show(ft, "CHANGE_COLORED_TAG_DIALOG")
    }

    private fun showSnackbar(snackbarParams: ColoredTagsViewModel.SnackbarParams) {
        // The hosting activity must implement SnackbarUpdater, or this cast throws.
        val updater = fragment.activity as SnackbarUpdater
        val params = SnackbarParams()
            .setMessage(fragment.getString(snackbarParams.res))
            .setDuration(1500)
            .setPreventDismissOnAction()
        // An undo snackbar passes the same params as both arguments of replaceSnackbar. Any other
        // message is shown plainly for 1500 ms.
        if (snackbarParams.withCancel) {
            params.setButton(fragment.getString(R.string.undo_button), retryClickListener)
            updater.replaceSnackbar(params, params)
        } else {
            updater.showSnackbar(params)
        }
    }

    private fun onRetryClick(v: View) = viewModel.restore()

    fun updateBottomSpace(isGone: Boolean) {
        // For example, enabled with isGone false shows the space, and a disabled feature always
        // hides it.
        bottomSpace?.isVisible = (coloredTagsConfig.isEnabled && !isGone)
    }

    fun handleSelectedLabels(data: Intent) {
        @Suppress("UNCHECKED_CAST")
        val selected = data.getSetExtra("selected_labels") as Set<String>?
        viewModel.changeTags(selected)
    }

    /**
     * Returns the same fragment to the caller.
     */
    fun bindHeader(header: ViewGroup): MailViewFragment {
        viewModel.setMessage(fragment.mailMessageId, fragment.folderIdValue)
        tagsView = header.findViewById(R.id.colored_tags_layout)
        divider = header.findViewById(R.id.colored_tags_layout_divider)
        bottomSpace = header.findViewById(R.id.colored_tags_bottom_space)
        fragment.collectOnFragmentLifecycle(viewModel.tagsState, ::bindTags)
        fragment.collectOnFragmentLifecycle(viewModel.snackbarEvents, ::showSnackbar)
        fragment.collectOnFragmentLifecycle(viewModel.dialogEvents, ::openChangeTagsDialog)
        fragment.collectOnFragmentLifecycle(viewModel.singleTagEvents, ::onTagsEmpty)
        return fragment
    }

    fun interface OnVisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    companion object
}
