/*
 * Connects a SaveToCloudViewModel to a host fragment for saving mail attachments to cloud storage.
 * Effects from the view model's eventFlow are dispatched by handleEvent. They open a folder
 * chooser activity, add a progress dialog fragment, or show a snackbar or report message. Activity
 * results that the host passes into onActivityResult become view model events again, covering both
 * chooser results and progress dialog cancellations. lastArguments remembers the most recent
 * dialog-backed save so that the snackbar's retry button can send it back to the view model.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.portal.features.CloudFolderChooserFeature
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudEffect
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SaveToCloudViewModel
import ru.pelraro.util.reporter.AppReporter

internal class SaveToCloudSection(
    private val fragment: AbstractWebViewHandlerFragment,
    private val snackbarDelegate: SnackbarDelegate,
    private val appReporter: AppReporter,
    private val viewModel: SaveToCloudViewModel
) {
    /**
     * Read through the fragment on every access rather than cached; parentFragmentManager throws
     * if the fragment is not associated with a fragment manager.
     */
    private val parentManager: FragmentManager
        get() = fragment.parentFragmentManager

    private val fragmentResources: Resources
        get() = fragment.resources

    /**
     * Stays null until a progress dialog has actually been added, and is overwritten only when a
     * new dialog is added.
     */
    private var lastArguments: SaveToCloudArguments? = null

    init {
        // Subscribes at construction, so every effect the view model emits goes through
        // handleEvent.
        fragment.collectOnFragmentLifecycle(viewModel.eventFlow, ::handleEvent)
    }

    fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // Result codes other than OK and CANCELED are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> handleOkResult(requestCode, data)
            Activity.RESULT_CANCELED -> handleCanceledResult(requestCode, data)
            else -> Unit
        }
    }

    private fun handleOkResult(requestCode: RequestCode, data: Intent?) =
        when (requestCode) {
            // An OK result with a null Intent sends no event, so the chooser result is silently
            // dropped.
            RequestCode.GET_CLOUD_PATH_FOR_ATTACHES -> data?.let {
                viewModel.handler(SaveToCloudViewModel.Event.ChooserResult(it))
            }
            RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH -> data?.let {
                viewModel.handler(SaveToCloudViewModel.Event.ChooserOneAttachResult(it))
            }
            else -> Unit
        }

    /**
     * Cancellations come from the progress dialogs, which are targeted at the fragment with these
     * two request codes.
     */
    private fun handleCanceledResult(requestCode: RequestCode, data: Intent?) = when (requestCode) {
        RequestCode.SAVE_ATTACHMENTS_TO_CLOUD,
        RequestCode.SAVE_TO_CLOUD -> {
            // A missing extra or null data counts as no retry; an Intent with retry=true produces
            // CanceledResult(true).
            val retry = data?.getBooleanExtra("retry", false) ?: false
            viewModel.handler(SaveToCloudViewModel.Event.CanceledResult(retry))
        }
        else -> Unit
    }

    private fun handleEvent(info: SaveToCloudEffect) {
        when (info) {
            is SaveToCloudEffect.ShowChooser -> showChooser(info.feature)
            is SaveToCloudEffect.ShowChooserOneAttach -> showChooserForAttach(info.feature, info.attach)
            is SaveToCloudEffect.SaveAttachments -> saveAttachments(info.path, info.content)
            is SaveToCloudEffect.SaveAttach -> saveAttach(info.path, info.attach)
            is SaveToCloudEffect.UnsupportedAttachments -> showUnsupportedSnackbar(info.count)
            is SaveToCloudEffect.Retry -> showRetrySnackbar(info.count)
        }
    }

    private fun showChooser(feature: CloudFolderChooserFeature) {
        val intent = feature.createChooserIntent(fragment.requireContext())
        fragment.startActivityForRequest(intent, RequestCode.GET_CLOUD_PATH_FOR_ATTACHES)
    }

    /**
     * The chooser intent carries the attachment, and its result returns under
     * GET_CLOUD_PATH_FOR_ONE_ATTACH, so handleOkResult turns it into ChooserOneAttachResult.
     */
    private fun showChooserForAttach(feature: CloudFolderChooserFeature, attach: Attach) {
        val intent = feature.createChooserIntent(fragment.requireContext())
        CloudFolderChooserFeature.setAttachment(intent, attach)
        fragment.startActivityForRequest(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH)
    }

    private fun saveAttachments(path: String, content: MailMessageContent) {
        // If a dialog with FRAGMENT_TAG is already present, the request is dropped and
        // lastArguments keeps pointing at the earlier save.
        if (parentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            // attach is left null here, which marks a whole-message save, unlike saveAttach.
            lastArguments = SaveToCloudArguments(folderPath = path)
            val dialog = SaveAllAttachToCloudProgress.newInstanceFromContent(fragmentResources, content, path)
            // The target code lets the dialog's cancellation come back through
            // handleCanceledResult as SAVE_ATTACHMENTS_TO_CLOUD.
            dialog.setTargetFragmentWithCode(fragment, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD)
            parentManager.beginTransaction()
                .add(dialog, FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Single-attachment counterpart of saveAttachments, using the same tag guard and reporting
     * back under SAVE_TO_CLOUD.
     */
    private fun saveAttach(folderPath: String, attach: Attach) {
        if (parentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            lastArguments = SaveToCloudArguments(folderPath, attach)
            val dialog = SaveAllAttachToCloudProgress.newInstance(fragmentResources, attach, folderPath)
            dialog.setTargetFragmentWithCode(fragment, RequestCode.SAVE_TO_CLOUD)
            parentManager.beginTransaction()
                .add(dialog, FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
    }

    private fun showRetrySnackbar(count: Int) {
        // count picks the plural form of the failure message.
        val titleText: String = fragmentResources.getQuantityString(
            R.plurals.save_to_cloud_unable_to_upload, count
        )
        val params = SnackbarParams()
            .setMessage(titleText)
            .setDuration(1500)
            .setButton(fragmentResources.getString(R.string.retry), ::onRetryClicked)

        snackbarDelegate.showSnackbar(params)
    }

    /**
     * The clicked view is not used; with no recorded save, the click does nothing.
     */
    private fun onRetryClicked(view: View) {
        lastArguments?.let { args ->
            viewModel.handler(
                SaveToCloudViewModel.Event.RetryClicked(args)
            )
        }
    }

    /**
     * Unsupported attachments go through appReporter instead of a snackbar and have no retry
     * action.
     */
    private fun showUnsupportedSnackbar(count: Int) {
        val text = fragmentResources.getQuantityString(
            R.plurals.save_to_cloud_unsupported_attachments, count
        )
        appReporter.builder()
            .withText(text)
            .report()
    }

    companion object {
        /**
         * Both dialog kinds share this tag, so at most one save progress dialog is added at a
         * time.
         */
        private const val FRAGMENT_TAG = "SAVE_ATTACH_TO_CLOUD"
    }
}
