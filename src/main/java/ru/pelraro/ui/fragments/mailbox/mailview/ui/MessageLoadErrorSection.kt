/*
 * Shows a load-error dialog for a mail message whenever the view model's event flow emits a
 * message id. The host activity is held weakly and looked up on each use. When the activity
 * implements SmartReplyInterface, the dialog appears only if the id matches the message in its
 * current header info. The dialog is added under a fixed tag and only when no fragment with that
 * tag exists, so at most one is shown.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.presenter.DynamicFeaturePresenterFactory
import ru.pelraro.ui.fragments.mailbox.MessageLoadWebViewErrorDialog
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MessageLoadErrorViewModel
import ru.pelraro.util.log.Logger

class MessageLoadErrorSection(
    fragment: Fragment,
    private val presenterFactory: DynamicFeaturePresenterFactory,
    viewModel: MessageLoadErrorViewModel,
    private val logger: Logger,
) {
    /**
     * The activity is captured once at construction, so the section must be created while the
     * fragment is attached. The weak reference does not keep the activity alive.
     */
    private val activityRef: WeakReference<FragmentActivity> =
        WeakReference(fragment.requireActivity())

    init {
        fragment.collectOnFragmentLifecycle(viewModel.eventFlow) { effect ->
            showErrorDialog(effect.messageId)
        }
    }

    private val hostActivity: FragmentActivity
        get() = activityRef.get()!!

    /**
     * This uses the same tag as the add in showErrorDialog, so it finds a dialog added earlier.
     */
    private val isErrorDialogShown: Boolean
        get() = hostActivity.supportFragmentManager.findFragmentByTag("WEB_VIEW_ERROR_DIALOG_TAG") != null

    private fun showErrorDialog(messageId: String) {
        val message = hostActivity
        // Skip the dialog when the failed message is no longer the one on screen
        if (message is SmartReplyInterface) {
            val activity = hostActivity
            // Skips the dialog if headerInfo is null.
            val headerInfo = (activity as SmartReplyInterface).headerInfo
            if (messageId != headerInfo?.mailMessageId) {
                logger.d("Decided not to show ErrorDialog cause now displayed another email")
                return
            }
        }
        if (!isErrorDialogShown) {
            val args = Bundle()
            args.putString("MESSAGE_ID_KEY", messageId)
            val errorDialog = MessageLoadWebViewErrorDialog()
            errorDialog.arguments = args
            // With commitAllowingStateLoss, the add still goes through after the activity has
            // saved its state, but the dialog may then not be restored.
            hostActivity.supportFragmentManager.beginTransaction()
                .add(errorDialog, "WEB_VIEW_ERROR_DIALOG_TAG")
                .commitAllowingStateLoss()
        }
    }

    companion object
}
