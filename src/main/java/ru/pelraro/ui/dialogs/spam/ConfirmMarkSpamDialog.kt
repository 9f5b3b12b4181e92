/*
 * Runs the mark-as-spam confirmation flow as a dialog fragment whose work starts in performAction
 * rather than in a visible layout. newInstanceWithOptions packs the editor factory, undo helpers
 * and remove-dialog flag into the arguments bundle. performAction reads them back and hands them
 * to an activity-scoped ConfirmMarkSpamViewModel. The view model then drives this fragment through
 * the View callbacks: it toggles a tagged progress spinner, adds a follow-up spam dialog, executes
 * a MarkSpamOperation directly, or closes. The arguments must be set before performAction runs,
 * because requireArguments throws when they are missing.
 */
package ru.pelraro.ui.dialogs.spam

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.MarkSpamOperation
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.dialogs.InvisibleCompleteDialog
import ru.pelraro.ui.dialogs.SimpleProgressDialog
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.MailsFragmentAccessibilityDelegate
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.ui.utils.CastUtils
import ru.pelraro.util.log.Log

class ConfirmMarkSpamDialog : InvisibleCompleteDialog(), ConfirmMarkSpamViewModel.View {
    companion object {
        private val LOG = Log.getLog("ConfirmMarkSpamDialog")

        @JvmStatic
        fun newInstance(
            factory: EditorFactory?,
            undoStringProvider: UndoStringProvider?,
            undoPreparedListener: UndoPreparedListener?,
        ) = newInstanceWithOptions(factory, true, undoStringProvider, undoPreparedListener)

        /**
         * Values are stored in the arguments bundle so they survive fragment recreation. A null
         * factory or provider is stored as is and later fails the non-null casts in performAction.
         */
        fun newInstanceWithOptions(
            editorFactory: EditorFactory?,
            shouldShowRemoveDialog: Boolean,
            undoStringProvider: UndoStringProvider?,
            undoPreparedListener: UndoPreparedListener?,
        ): ConfirmMarkSpamDialog {
            LOG.d("CheckSenderInAddressBookCompleteDialog()")
            val dialog = ConfirmMarkSpamDialog()
            val args = Bundle()
            args.putSerializable("editor_factory", editorFactory)
            args.putSerializable("undo_messages_provider", undoStringProvider)
            args.putSerializable("extra_undo_prepared_listener", undoPreparedListener)
            args.putBoolean("extra_show_remove_dialog", shouldShowRemoveDialog)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * The flag is read from the arguments on every access rather than cached, so it also needs the
     * arguments to be present.
     */
    private val shouldShowRemoveDialog: Boolean
        get() = requireArguments().getBoolean("extra_show_remove_dialog")
    /**
     * Holds the spinner shown by showProgressDialog; it is null after a dismiss or after this
     * fragment has been recreated.
     */
    private var progressDialog: SimpleProgressDialog? = null
    private var viewModel: ConfirmMarkSpamViewModel? = null

    private fun dismissProgressDialog() {
        LOG.d("dismissProgressDialog")
        // When the field is empty, for example after recreation, the spinner is still found
        // through the manager by the same tag that showProgressDialog uses.
        val dialog = progressDialog ?: parentFragmentManager.findFragmentByTag("tag_selsec_emails_spinner")
                as SimpleProgressDialog?
        if (dialog != null) {
            dialog.dismissAllowingStateLoss()
            // Clearing the field stops a later call from dismissing the same spinner again.
            progressDialog = null
        }
    }

    private fun showProgressDialog() {
        LOG.d("showProgressDialog")
        val dialog = SimpleProgressDialog.newInstanceWithMessage(resources.getText(R.string.loading_progress) as String)
        progressDialog = dialog
        // commitAllowingStateLoss lets the spinner be added even after state has been saved, at
        // the cost of the transaction possibly being lost on restore.
        parentFragmentManager.beginTransaction()
                .add(dialog, "tag_selsec_emails_spinner")
                .commitAllowingStateLoss()
    }

    override fun performAction() {
        LOG.d("performAction()")
        // The view model is scoped to the activity and receives this fragment as its View. The
        // host activity must implement AccessorHolder and have a non-null interactorAccessor, or
        // the cast or the !! throws.
        viewModel = requireActivity().viewModelWithData(
                ConfirmMarkSpamViewModel::class.java,
                this,
                (CastUtils.cast(requireActivity(), AccessorHolder::class.java) as AccessorHolder).interactorAccessor!!,
        )
        val editorFactory = requireArguments().getSerializable("editor_factory") as EditorFactory
        val undoStringProvider = requireArguments().getSerializable("undo_messages_provider") as UndoStringProvider
        val undoPreparedListener = requireArguments().getSerializable("extra_undo_prepared_listener") as UndoPreparedListener
        // Results do not come back as a return value; they arrive through the View overrides
        // below.
        viewModel?.markSpam(editorFactory, shouldShowRemoveDialog, undoStringProvider, undoPreparedListener)
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    /**
     * Bottom drawers get accessibility preparation first. The follow-up dialog inherits this
     * dialog's target fragment so its result reaches the same receiver, and it is added into the
     * container given by the SpamDialog.
     */
    override fun showSpamDialog(spamDialog: SpamDialog) {
        val dialog = spamDialog.dialogFragment
        if (dialog is BottomDrawerFragment) {
            MailsFragmentAccessibilityDelegate().prepareBottomSheet(dialog, requireActivity())
        }
        dialog.setTargetFragment(targetFragment, spamDialog.requestCode)
        parentFragmentManager.beginTransaction()
                .add(spamDialog.containerViewId, dialog, "MarkSpamComplete")
                .commitAllowingStateLoss()
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun showProgress() {
        showProgressDialog()
    }

    /**
     * Uses the activity's fragment manager instead of the parent manager, and uses
     * RequestCode.MARK_SPAM both for the target and for the operation's own request code.
     */
    override fun submitUndoableSpamOperation(
        editorFactory: EditorFactory,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener,
    ) {
        val builder = MarkSpamOperation.Builder().setFragmentManager(requireActivity().supportFragmentManager)
        builder.setTargetFragAndCode(targetFragment, RequestCode.MARK_SPAM)
                .setEditorFactory(editorFactory)
                .setUndoStringProvider(undoStringProvider)
                .setUndoPreparedListener(listener)
                .setRequestCode(RequestCode.MARK_SPAM)
                .build().execute()
    }
}
