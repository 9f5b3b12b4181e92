/*
 * Opens a message's attachment in the attachment gallery activity, or shows an error. The activity
 * is held weakly. openAttach looks up an attachment by part ID and delegates to openGallery when
 * found. The gallery intent carries message, folder, account and position data.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AppReporter

class AttachNavigatorImpl(activity: Activity) : AttachNavigator {
    private val activityRef = WeakReference(activity)

    // True when at least one attachment of the message is empty
    private fun MailMessageContent?.hasAttachments() = this?.run {
        when {
            attachList == null -> false
            attachList.isEmpty() -> false
            else -> attachList.any { it.isEmpty }
        }
    } ?: false


    override fun showError() {
        AppReporter.obtain(activityRef.get())
            .builder()
            .withTextRes(R.string.unknown_error)
            .report()
    }

    override fun openGallery(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        // The activity must still be alive; if it has been collected, the !! throws.
        val activity = activityRef.get()!!
        val activeLogin = CommonDataManager.from(activity).activeLogin
        // The holder wraps only the target attachment; pos is passed twice, as both the current
        // visible position and the start position.
        val attachHolder = AttachHolder(targetAttach, null, true)
        activity.startActivity(Intent(activity, AttachmentGalleryActivity::class.java).also {
            it.putExtra("visible_attachments", attachHolder)
            it.putExtra("current_visible_attach_position", pos)
            it.putExtra("mail_id", content.id)
            it.putExtra("mail_account", activeLogin)
            it.putExtra("folder_id", content.folderId)
            it.putExtra("from", content.from)
            it.putExtra("start_position", pos)
            it.putExtra("attachments_count", content.attachCount)
            it.putExtra("has_empty_attach", content.hasAttachments())
            // CLEAR_TOP reuses an existing gallery instance in the task instead of stacking a new
            // one.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        })
    }

    override fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int) {
        // Only attachments with ATTACHMENT disposition are searched.
        val attachList = content.getAttachList(Attach.Disposition.ATTACHMENT)
        // The first match by part ID wins; openGallery returns Unit, so the run branch executes
        // only when no attachment matches. It logs the ID and list size before showing the error.
        attachList
            .firstOrNull { it.partId == targetAttachId }
            ?.let { openGallery(content, it, pos) }
            ?: run {
                log.e("Attach with ID = $targetAttachId not found! Total attaches count: ${attachList.size}")
                showError()
            }
    }

    companion object {
        private val log = Log.getLog(AttachNavigatorImpl::class.java.simpleName)
    }
}
