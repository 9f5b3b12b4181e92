/*
 * Builds the clickable terms-and-privacy text for a permission screen. buildPolicyText fetches the
 * agreement and privacy URLs, replaces empty ones with bundled string links, and formats them with
 * their labels into an HTML string resource. applyUrlSpans then parses that HTML and swaps every
 * link span for a PolicyUrlSpan, which draws bold, non-underlined text in the accent color.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import ru.pelraro.ui.fragments.LicenseDataUtil
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository
import ru.pelraro.util.span.OpenUrlSpan

class PolicyMessageBlock(
    private val context: Context,
    private val licenseAgreementConfigRepository: LicenseAgreementConfigRepository
) {

    // Replaces the plain URL spans of the HTML text with styled clickable ones
    private fun applyUrlSpans(messageText: String, color: Int): Spannable =
        (Html.fromHtml(messageText, Html.FROM_HTML_MODE_COMPACT) as Spannable).also { spannable ->
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            // The old span's start and end are read as arguments before removeSpan runs, so the
            // replacement covers exactly the same range.
            for (span in spans) {
                spannable.setSpan(
                    PolicyUrlSpan(context.applicationContext, span.url, color),
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    0
                )
                spannable.removeSpan(span)
            }
        }

    private fun getPrivacyPolicyLink(licenseData: Pair<String, String?>): String {
        // The second pair item is the privacy URL. A null or empty value falls back to the bundled
        // link.
        return licenseData.second.orEmpty().ifEmpty { context.getString(R.string.privacy_policy_link) }
    }

    private fun getUserAgreementLink(licenseData: Pair<String, String?>): String {
        // Unlike the privacy URL, the first item is non-null, so only an empty string falls back
        // to the bundled user-agreement link.
        return licenseData.first.ifEmpty { context.getString(R.string.user_agreement_link) }
    }

    /**
     * The view is used only to resolve the accent color from its theme.
     */
    fun buildPolicyText(view: View): Spannable {
        val licenseData = LicenseDataUtil.getAgreementAndPrivacyUrls(licenseAgreementConfigRepository)
        val userAgreementLink = getUserAgreementLink(licenseData)
        val privacyPolicyLink = getPrivacyPolicyLink(licenseData)
        // The format arguments come in label/URL pairs: terms label, agreement link, privacy
        // label, privacy link. The resource's placeholders must follow that order.
        return applyUrlSpans(
            String.format(
                context.getString(R.string.permission_policy_terms_and_policy_link_text),
                context.getString(R.string.license_terms), userAgreementLink,
                context.getString(R.string.license_privacy_policy), privacyPolicyLink
            ),
            MaterialColors.getColor(view, R.attr.vkuiColorTextAccent)
        )
    }

    /**
     * Keeps the parent's URL handling and only restyles the drawn text; null is passed as the
     * parent's third argument.
     */
    private class PolicyUrlSpan(context: Context, url: String, private val color: Int) :
        OpenUrlSpan(context, url, null) {

        /**
         * The parent's updateDrawState is not called, so the paint gets only these three settings
         * on top of its current state.
         */
        override fun updateDrawState(paint: TextPaint) {
            paint.isUnderlineText = false
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.color = color
        }

    }
}
