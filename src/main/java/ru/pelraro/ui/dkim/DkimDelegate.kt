/*
 * Shows a notice above message content when its DKIM result should warn the reader.
 * shouldShowWarning applies the configured DKIMWarning mode to a message's Dkim value, and
 * hasWarningMessage checks a container for an existing notice. addNoticeHeader inflates the notice
 * and inserts it as the container's first child. The notice gets a clickable read-more link that
 * opens config.dkimMoreUrl in a CustomTab, only when that URL is not empty.
 */
package ru.pelraro.ui.dkim

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.DKIMWarning
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrometabs.CustomTab

class DkimDelegate(private val context: Context, private val config: Configuration) {

    companion object {
        private val log = Log.getLog("DkimDelegate")
    }

    /**
     * With no dkimMoreUrl the plain warning string is returned; otherwise the link-coloured,
     * clickable read-more text follows after two spaces.
     */
    private fun buildWarningMessage(): CharSequence {
        val warningMessage = context.getString(R.string.unverified_sender_warning)
        if (TextUtils.isEmpty(config.dkimMoreUrl)) {
            return warningMessage
        }
        val readMore = context.getString(R.string.read_more)
        val readMoreSpan = SpannableString(readMore)
        readMoreSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)),
                0, readMore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        readMoreSpan.setSpan(MoreClickListener(), 0, readMore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return TextUtils.concat(warningMessage, "  ", readMoreSpan)
    }

    private inner class MoreClickListener : ClickableSpan() {
        override fun onClick(v: View) {
            log.d("There was a click on the link to learn more about dkim")
            CustomTab(config.dkimMoreUrl).open(context)
        }

        /**
         * Not calling super skips ClickableSpan's default underline and link colour, so the
         * ForegroundColorSpan colour shows without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    fun shouldShowWarning(dkim: MailMessageContent.Dkim?): Boolean {
        // FAIL_ONLY warns only on FAIL; NOT_PASS warns on any non-null value other than PASS; a
        // null dkim or any other mode gives false.
        val isTypeFail = config.dkimWarning === DKIMWarning.FAIL_ONLY && dkim === MailMessageContent.Dkim.FAIL
        val isTypeNotXPass = (config.dkimWarning === DKIMWarning.NOT_PASS
                && dkim != null && dkim !== MailMessageContent.Dkim.PASS)
        return isTypeFail || isTypeNotXPass
    }

    fun hasWarningMessage(containerView: ViewGroup): Boolean {
        // True once addNoticeHeader has added a header here, since findViewById also searches
        // descendants.
        return containerView.findViewById<View?>(R.id.warning_message) != null
    }

    fun addNoticeHeader(layoutInflater: LayoutInflater, containerView: ViewGroup) {
        val header = layoutInflater.inflate(R.layout.notice_header, containerView, false) as ViewGroup
        val warningView = header.findViewById<TextView>(R.id.warning_message)
        // Without LinkMovementMethod the ClickableSpan never receives clicks.
        warningView.movementMethod = LinkMovementMethod.getInstance()
        warningView.setText(buildWarningMessage(), TextView.BufferType.SPANNABLE)
        // Index 0 places the notice above the existing children.
        containerView.addView(header, 0)
    }
}
