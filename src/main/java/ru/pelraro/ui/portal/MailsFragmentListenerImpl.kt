/*
 * Opens a mail screen for each message event from the mails list, while every selection query
 * reports no selection. onMessageEvent wraps the event in a one-shot OpenMailDelegate, whose open
 * starts either the draft editor or the mail viewer and then cancels folder access. Because open
 * returns false on both paths, clearSelection runs after every event.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.fragments.mailbox.GetMessageEvent
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.DetachableRegistryImpl

class MailsFragmentListenerImpl(
    private val activity: Activity,
    private val accessProcessorDelegate: AccessPresenter,
): MailsFragmentListener {
    private class OpenMailDelegate(
        private val event: GetMessageEvent,
        private val accessProcessorDelegate: AccessPresenter,
        private val activity: Activity,
    ) {
        private fun finishAccess() {
            accessProcessorDelegate.cancelFolderAccess()
        }

        private val accessor: SimpleAccessor
            get() = accessProcessorDelegate.getSimpleAccessorWrapper()

        /**
         * Passes the event through the accessor, detaches it, and then stores the string form of
         * its DetachableRegistryImpl registration under extra_mail_view_transition.
         */
        private fun buildTransitionBundle(event: GetMessageEvent): Bundle {
            accessor.access(event, event)
            event.onDetach()
            return Bundle().apply {
                putString(
                    "extra_mail_view_transition",
                    DetachableRegistryImpl.from(activity).register(event).toString()
                )
            }
        }

        private fun Activity.startActivityWithTransition(intent: Intent) {
            // The viewer starts for a result with the READ_MAIL request code, and
            // overridePendingTransition has to come right after the start call so that fade_in and
            // stub_anim replace the default transition.
            startActivityForResult(intent, RequestCode.READ_MAIL.id())
            overridePendingTransition(R.anim.fade_in, R.anim.stub_anim)
        }

        fun open(): Boolean {
            val headerInfo = event.headerInfo
            // Drafts are opened in the editor instead of the mail viewer
            if (headerInfo.folderId == 500001L) {
                // The draft path uses plain startActivity with no transition bundle, so here the
                // event is never passed to the accessor or registered.
                activity.startActivity(
                    WriteActivity.createIntentForTitleRes(activity, R.string.action_draft)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .putExtra("extra_new_mail_params", NewMailParameters.Builder().setHeaderInfo(headerInfo).build() as Serializable)
                )
            } else {
                activity.startActivityWithTransition(
                    headerInfo.getViewActivityIntent(activity).putExtras(buildTransitionBundle(event))
                )
            }

            // Folder access is cancelled on both paths, after the activity has been started.
            finishAccess()
            return false
        }
    }

    override fun selectAll() {}

    /**
     * Returns -1, unlike getMessageCount's 0.
     */
    override fun getSelectedCount(): Int = -1

    override fun getMessageCount(): Int = 0

    override fun refreshList() {}

    private fun openMail(presenter: OpenMailDelegate): Boolean {
        return presenter.open()
    }

    override fun hasSelection() = false

    override fun clearSelection() {}

    override fun isSelectionMode(): Boolean = false

    override fun onMessageEvent(event: GetMessageEvent) {
        if (!openMail(OpenMailDelegate(event, accessProcessorDelegate, activity))) {
            clearSelection()
        }
    }
}
