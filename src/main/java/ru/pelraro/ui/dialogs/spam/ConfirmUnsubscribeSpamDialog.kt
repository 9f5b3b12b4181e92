/*
 * Shows a promo-style dialog that offers to mark mail as spam or to unsubscribe from senders.
 * loadPromoFromArguments reads Args from the fragment arguments and must set args before any click
 * or close handler reads it. Callback strings from the base dialog are routed through
 * isCallbackHandled to the two actions. Each action builds and runs an operation that uses the
 * target fragment and a request code. Analytics are recorded when the dialog is shown, when an
 * action is clicked, and when it is closed while isHandled is false.
 */
package ru.pelraro.ui.dialogs.spam

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.cmd.UndoableGroupOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.MarkSpamOperation
import ru.pelraro.logic.content.impl.UnsubscribeOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.spam.provider.UnsubscribeSpamDialogProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.ui.promosheet.omicronpromo.BaseOmicronPromoDelegateImpl
import ru.pelraro.ui.promosheet.omicronpromo.DeviceConfiguration
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoDialog
import ru.pelraro.util.log.Log

class ConfirmUnsubscribeSpamDialog : OmicronPromoDialog() {

    /**
     * Assigned only in loadPromoFromArguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var args: Args

    private fun onMarkSpamClicked() {
        MarkSpamOperation.Builder()
            .setFragmentManager(requireActivity().supportFragmentManager)
            .setTargetFragAndCode(targetFragment, RequestCode.MARK_SPAM)
            .setEditorFactory(args.editorFactory)
            .setUndoStringProvider(args.undoStringProvider)
            .setUndoPreparedListener(args.listener)
            .setRequestCode(RequestCode.MARK_SPAM)
            .build()
            .execute()

        log.d("ConfirmUnsubscribeSpamDialog click spam")
        // Adds the spam and unsubscribe groups together: 3 mails to spam and 2 to unsubscribe
        // report 5 mails.
        val spamMailsCount = args.run { mailsToSpamCount + mailsToUnsubCount }
        val spamSendersCount = args.run { sendersToSpamCount + sendersToUnsubCount }
        analytics.onUnsubscribeSpamDialogClickSpam(spamMailsCount, spamSendersCount)
    }

    private fun onUnsubscribeClicked() {
        // The undo message is sized by sendersToUnsubCount alone, and the operation also receives
        // the prepared undoableGroupOperations.
        val unsubscribeMessage = args.undoStringProvider
            .getUnsubscribeMessage(requireContext(), args.sendersToUnsubCount)

        UnsubscribeOperation.Builder(unsubscribeMessage, args.undoableGroupOperations)
            .setFragmentManager(requireActivity().supportFragmentManager)
            .setTargetFragAndCode(targetFragment, RequestCode.UNSUBSCRIBE_DIALOG)
            .setEditorFactory(args.editorFactory)
            .setUndoStringProvider(args.undoStringProvider)
            .setUndoPreparedListener(args.listener)
            .setRequestCode(RequestCode.UNSUBSCRIBE_DIALOG)
            .build()
            .execute()

        log.d("ConfirmUnsubscribeSpamDialog click unsubscribe")
        // Unlike the spam click, this reports all four counts separately instead of summing them.
        analytics.onUnsubscribeSpamDialogClickUnsubscribe(
            args.mailsToUnsubCount, args.sendersToUnsubCount,
            args.mailsToSpamCount, args.sendersToSpamCount
        )
    }

    override fun onDialogClosed() {
        // A close is reported only when isHandled is false, and it uses the same summed totals as
        // the spam click.
        if (!isHandled) {
            log.d("ConfirmUnsubscribeSpamDialog closed")

            args.let { args ->
                val spamMailsCount = args.mailsToSpamCount + args.mailsToUnsubCount
                val spamSendersCount = args.sendersToSpamCount + args.sendersToUnsubCount
                analytics.onUnsubscribeSpamDialogClosed(
                    mailsCount = spamMailsCount,
                    sendersCount = spamSendersCount
                )
            }
        }
    }

    override fun onDialogShown() {
        log.d("ConfirmUnsubscribeSpamDialog showing")
        analytics.onUnsubscribeSpamDialogShown()
    }

    override fun createDesignVariables(
        context: Context,
        deviceConfiguration: DeviceConfiguration,
    ): BaseOmicronPromoDelegateImpl.DesignVariables {
        // Keeps the base design variables and changes only bottomPaddingWithSecondaryBtn to 40.
        return super.createDesignVariables(context, deviceConfiguration)
            .copy(bottomPaddingWithSecondaryBtn = 40)
    }

    override fun loadPromoFromArguments(): Configuration.OmicronPromo? {
        // On API 33 and above the typed getParcelable is used; older versions use the untyped call
        // with a safe cast. Missing arguments or a wrong type return null and leave args unset.
        val dialogArgs = arguments?.let {
            if (SdkUtils.isAtLeastApi33()) it.getParcelable("extra_unsubscribe_dialog", Args::class.java)
            else it.getParcelable<Parcelable>("extra_unsubscribe_dialog") as? Args
        } ?: return null
        args = dialogArgs

        // The promo to display is chosen from omicronPromoList in the current configuration.
        return UnsubscribeSpamDialogProvider.findPromo(
            requireContext(), configRepo.configuration.omicronPromoList
        )
    }

    /**
     * Returning true marks the callback as consumed by this dialog, and any other string returns
     * false.
     */
    override fun isCallbackHandled(callback: String): Boolean = when(callback)  {
        "mark_spam_action" -> {
            onMarkSpamClicked()
            true
        }
        "unsubscribe_and_delete_action" -> {
            onUnsubscribeClicked()
            true
        }
        else -> false
    }

    /**
     * Travels in the fragment arguments, so it must be Parcelable; its counts feed analytics and
     * the unsubscribe message.
     */
    @Parcelize
    data class Args(
        val editorFactory: EditorFactory,
        val undoStringProvider: UndoStringProvider,
        val listener: UndoPreparedListener,
        val mailsToUnsubCount: Int,
        val sendersToUnsubCount: Int,
        val mailsToSpamCount: Int,
        val sendersToSpamCount: Int,
        val undoableGroupOperations: List<UndoableGroupOperation>,
    ) : Parcelable

    companion object {
        private val log = Log.getLog("ConfirmUnsubscribeSpamDialog")

        fun newInstance(args: Args): ConfirmUnsubscribeSpamDialog {
            return ConfirmUnsubscribeSpamDialog().apply {
                // The key must match the one read in loadPromoFromArguments, or the dialog finds
                // no Args and no promo.
                arguments = Bundle().apply {
                    putParcelable("extra_unsubscribe_dialog", args)
                }
            }
        }
    }
}
