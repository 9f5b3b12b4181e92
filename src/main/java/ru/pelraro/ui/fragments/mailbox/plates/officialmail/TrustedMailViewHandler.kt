/*
 * Fills the inflated trusted-mail plate by choosing the icon and description text for official
 * versus trusted senders, then building a sender line with a bold name and an accent-colored
 * details link. Tapping the link, or the whole info block when accessibility is enabled, opens a
 * help link in AuthorizedWebViewActivity. The methods keep no state and work only on the passed
 * MailMessageContent and View. Official or official-newsletter mails get the official resources,
 * and all others get the trusted ones.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.my.mail.R
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.search.common.extension.getViewString
import ru.pelraro.ui.utils.isAccessibilityEnabled
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.util.resolveAttributeData

class TrustedMailViewHandler {

    companion object {

        fun showTrustedMail(messageContent: MailMessageContent, view: View) {
            view.visibility = View.VISIBLE
            bindSenderInfo(messageContent, view)
            val iconView = view.findViewById<ImageView>(R.id.trusted_mail_icon)
            if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                iconView.setImageResource(R.drawable.ic_official_sender_big)
            } else {
                iconView.setImageResource(R.drawable.ic_trusted_sender_big)
            }
        }

        private fun bindSenderInfo(messageContent: MailMessageContent, view: View) {
            val fromId: Int
            if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                fromId = R.string.mail_view_official_sender_text
            } else {
                fromId = R.string.mail_view_trusted_sender_text
            }
            view.findViewById<TextView>(R.id.trusted_mail_description)
                .setText(fromId)

            // The trailing space separates the bold name from the link text and lies inside the
            // bold span itself.
            val from = "${messageContent.getTrustedMailSender()} "
            val detailed = view.getViewString(R.string.mail_view_official_details_link_text)
            val colorAccentLink = view.context.resolveAttributeData(R.attr.vkuiColorTextAccent)

            val spannableStringBuilder = SpannableStringBuilder()
            val fromStyle = StyleSpan(Typeface.BOLD)
            // The builder is empty, so this is 0 and the bold span covers exactly from.
            var fromStartIndex = spannableStringBuilder.length
            spannableStringBuilder.append(from)
            spannableStringBuilder.setSpan(fromStyle, fromStartIndex, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            spannableStringBuilder.append(detailed)
            // updateDrawState replaces the default link look with the accent color and no
            // underline.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    openHelpLink(messageContent, textView)
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = colorAccentLink
                    textPaint.isUnderlineText = false
                }
            }

            // The offsets rely on from starting at index 0. A sender of Bank gives from a length
            // of 5, and a 9-character details text makes the link span 5 to 14.
            val clickableSpanStartIndex = from.length
            val clickableSpanEndIndex = clickableSpanStartIndex + detailed.length
            spannableStringBuilder.setSpan(clickableSpan, clickableSpanStartIndex, clickableSpanEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val itemView = view.findViewById<TextView>(R.id.trusted_mail_sender)
            // LinkMovementMethod is what makes the ClickableSpan react to taps. With accessibility
            // on it is skipped, and the whole info block takes the click instead.
            if (!itemView.context.isAccessibilityEnabled()) {
                itemView.movementMethod = LinkMovementMethod.getInstance()
            }
            itemView.setLinkTextColor(colorAccentLink)
            itemView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

            // For accessibility users the info container becomes a single clickable element. Its
            // description reads the description text, the sender and a link label, and its click
            // action is announced with the about label.
            if (view.context.isAccessibilityEnabled()) {
                val trustedMailInfo = view.findViewById<View>(R.id.trusted_mail_info)
                trustedMailInfo.setOnClickListener { openHelpLink(messageContent, it) }
                AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
                    trustedMailInfo,
                    onInitializeAccessibilityNodeInfo = { itemView, view2 ->
                        if (itemView == null) {
                            return@setAccessibilityDelegateCompatWithDefaults
                        }
                        if (view2 == null) {
                            return@setAccessibilityDelegateCompatWithDefaults
                        }
                        view2.setContentDescription(
                            "${view.context.getString(fromId)} $from, ${view.context.getString(ru.pelraro.ui.R.string.acs_link)}"
                        )
                        view2.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                itemView.context.getString(R.string.acs_about)
                            )
                        )
                    }
                )
            }
        }

        /**
         * Picks the official or trusted help link resource by the same rule as the icon, and
         * passes the resolved string to AuthorizedWebViewActivity under the extra_url key.
         */
        private fun openHelpLink(messageContent: MailMessageContent, widget: View) {
            val linkId: Int
            if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                linkId = R.string.help_link_official_mails
            } else {
                linkId = R.string.help_link_trusted_mails
            }
            Intent(widget.context, AuthorizedWebViewActivity::class.java).also { intent ->
                Bundle().also { b ->
                    b.putString("extra_url", widget.getViewString(linkId))
                    widget.context.startActivity(intent.putExtras(b))
                }
            }
        }
    }
}
