/*
 * A bottom sheet built on OmicronPromoSheet that offers two actions on selected mail: mark as
 * spam, or unsubscribe and delete. newInstance puts an Args parcel into the fragment arguments,
 * and loadPromo reads it into args before choosing the promo from the configuration.
 * processCallback sends the two action strings to markAsSpam or unsubscribeAndDelete, and each of
 * them builds and runs an operation and then reports analytics. onPreDismiss reports a close only
 * when isCallbackHandled is false. Because args is lateinit, callbacks and onPreDismiss depend on
 * loadPromo having found the parcel first.
 */
package ru.pelraro.ui.dialogs.spam

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.my.mail.R
import kotlinx.parcelize.Parcelize
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.cmd.UndoableGroupOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.MarkSpamOperation
import ru.pelraro.logic.content.impl.UnsubscribeOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.spam.provider.UnsubscribeSpamDialogProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.ui.promosheet.omicronpromo.DeviceConfiguration
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.util.log.Log

class ConfirmUnsubscribeSpamSheet : OmicronPromoSheet() {

    /**
     * Set only in loadPromo, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var args: Args

    private fun markAsSpam() {
        // RequestCode.MARK_SPAM serves as both the target code and the request code, so results
        // return to targetFragment under that code.
        MarkSpamOperation
            .Builder()
            .setFragmentManager(requireActivity().supportFragmentManager)
            .setTargetFragAndCode(targetFragment, RequestCode.MARK_SPAM)
            .setEditorFactory(args.editorFactory)
            .setUndoStringProvider(args.undoStringProvider)
            .setUndoPreparedListener(args.listener)
            .setRequestCode(RequestCode.MARK_SPAM)
            .build()
            .execute()
        log.d("ConfirmUnsubscribeSpamSheet click spam")
        // Spam and unsubscribe counts are added together, so 3 mails to spam plus 2 to unsubscribe
        // report 5 mails.
        analytics.onUnsubscribeSpamDialogClickSpam(
            args.mailsToSpamCount + args.mailsToUnsubCount,
            args.sendersToSpamCount + args.sendersToUnsubCount
        )
    }

    private fun unsubscribeAndDelete() {
        // The undo message uses only sendersToUnsubCount, and the group operations prepared by the
        // caller are passed in unchanged.
        UnsubscribeOperation.Builder(
            args.undoStringProvider.getUnsubscribeMessage(requireContext(), args.sendersToUnsubCount),
            args.undoableGroupOperations
        )
            .setFragmentManager(requireActivity().supportFragmentManager)
            .setTargetFragAndCode(targetFragment, RequestCode.UNSUBSCRIBE_DIALOG)
            .setEditorFactory(args.editorFactory)
            .setUndoStringProvider(args.undoStringProvider)
            .setUndoPreparedListener(args.listener)
            .setRequestCode(RequestCode.UNSUBSCRIBE_DIALOG)
            .build()
            .execute()
        log.d("ConfirmUnsubscribeSpamSheet click unsubscribe")
        // Unlike the spam and close events, this one reports the four counts separately rather
        // than summed.
        analytics.onUnsubscribeSpamDialogClickUnsubscribe(
            args.mailsToUnsubCount,
            args.sendersToUnsubCount,
            args.mailsToSpamCount,
            args.sendersToSpamCount
        )
    }

    override fun getDeviceConfiguration(): DeviceConfiguration {
        return when {
            // Landscape selects the horizontal phone layout, and any other orientation falls back
            // to portrait.
            SystemUtils.isLandscape(requireContext()) -> DeviceConfiguration.PHONE_HORIZONTAL
            else -> DeviceConfiguration.PHONE_PORTRAIT
        }
    }

    override fun loadPromo(): Configuration.OmicronPromo? {
        // Missing arguments, a missing key or a value of another type all return null before args
        // is assigned, so no promo is loaded.
        val parcelable = arguments?.let {
            // From API 33 the typed getParcelable is used; older versions cast, and a value that
            // isn't Args becomes null.
            if (SdkUtils.isAtLeastApi33()) {
                it.getParcelable(ARG_UNSUBSCRIBE_DIALOG, Args::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_UNSUBSCRIBE_DIALOG) as? Args
            }
        } ?: return null
        args = parcelable
        return UnsubscribeSpamDialogProvider.findPromo(requireContext(), configRepo.configuration.omicronPromoList)
    }

    /**
     * Only the two known action strings run an operation and return true; any other string returns
     * false.
     */
    override fun processCallback(callback: String): Boolean {
        when (callback) {
            "mark_spam_action" -> {
                markAsSpam()
                return true
            }
            "unsubscribe_and_delete_action" -> {
                unsubscribeAndDelete()
                return true
            }
        }
        return false
    }

    override fun setupCloseButton(view: View) {
        super.setupCloseButton(view)
        // Moves the close button from the start side to the end side
        view.findViewById<ImageView>(R.id.close_icon).apply {
            // The cast assumes the close icon's parent is a RelativeLayout, and any other parent
            // throws ClassCastException.
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        }
    }

    override fun onPreDismiss() {
        // A close that follows a handled action is not also counted as a dismissal.
        if (isCallbackHandled()) {
            return
        }
        log.d("ConfirmUnsubscribeSpamSheet closed")
        analytics.onUnsubscribeSpamDialogClosed(
            args.mailsToSpamCount + args.mailsToUnsubCount,
            args.sendersToSpamCount + args.sendersToUnsubCount
        )
    }

    override fun onFirstShow() {
        log.d("ConfirmUnsubscribeSpamSheet showing")
        analytics.onUnsubscribeSpamDialogShown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // The backdrop color is applied after the superclass has created the view.
            setBackdropColor(resolveColorAttr(requireContext(), R.attr.vkuiColorOverlayPrimary))
        }
    }

    override fun isFullScreen(): Boolean = false

    /**
     * The single parcel carried in the arguments bundle; its counts drive the analytics events and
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
        private const val ARG_UNSUBSCRIBE_DIALOG = "extra_unsubscribe_dialog"
        private val log = Log.getLog("ConfirmUnsubscribeSpamSheet")

        /**
         * Stores args under the same key that loadPromo reads back.
         */
        fun newInstance(args: Args) = ConfirmUnsubscribeSpamSheet().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_UNSUBSCRIBE_DIALOG, args)
            }
        }
    }
}
