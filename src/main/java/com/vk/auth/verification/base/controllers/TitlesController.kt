/*
 * Fills the verification screen's title, two subtitles and code-field hint from the current code
 * state. The four views are looked up once from the given view, and the title resource is fixed at
 * construction from the presenter info and the sign-up flag. updateTitlesByState makes the three
 * text views visible, then dispatches on the state to one of the protected init helpers. These set
 * texts and usually hide the second subtitle, and they colour the phone mask, email mask, device
 * name or digit phrase through highlightSubstring. A subclass overriding updateTitlesByState can
 * reuse the helpers.
 */
package com.vk.auth.verification.base.controllers

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase

open class TitlesController(
    view: View,
    private val phoneMask: String?,
    private val deviceName: String,
    presenterInfo: CheckPresenterInfo,
    isSignUp: Boolean
) {
    private val context: Context = view.context
    private val resources: Resources = context.resources

    protected val titleView: TextView = view.findViewById(R.id.title)
    protected val firstSubtitle: TextView = view.findViewById(R.id.first_subtitle)
    protected val secondSubtitle: TextView = view.findViewById(R.id.second_subtitle)
    protected val codeEditText: TextView = view.findViewById(R.id.code_edit_text)

    /**
     * The confirm-number title is used only for a SignUp presenter with isSignUp true; every other
     * case, including SignUp with isSignUp false, uses confirm-enter.
     */
    protected val title = when (presenterInfo) {
        is CheckPresenterInfo.SignUp -> {
            if (isSignUp) R.string.vk_auth_confirm_number else R.string.vk_auth_confirm_enter
        }
        else -> R.string.vk_auth_confirm_enter
    }

    /**
     * Colours the first occurrence of substr with the theme's primary text colour; if substr is
     * absent, the text comes back unstyled. Example: for "Sent to +7 999" with substr "+7 999",
     * the span covers 8 to 14.
     */
    private fun highlightSubstring(str: String, substr: String): SpannableString {
        val spannable = SpannableString(str)
        val startIndex = str.indexOf(substr)
        val endIndex = startIndex + substr.length

        if (startIndex == -1) {
            return spannable
        }

        val colorSpan = ForegroundColorSpan(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary))
        spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    protected fun initAppTitles() {
        titleView.setText(title)
        firstSubtitle.setText(R.string.vk_auth_code_was_sent_by_app)
        secondSubtitle.setGone()
    }

    /**
     * Ordinary spaces become no-break spaces so the number stays on one line. The same converted
     * string is passed to highlightSubstring, so it matches the text inserted into the sentence.
     */
    protected fun initCallInTitles(codeState: CodeState.CallInWait) {
        titleView.setText(R.string.vk_otp_method_selection_verification_methods_libverify_callin_title)
        val maskReplacement = VkPhoneFormatUtils.formatPhone(
            context,
            codeState.userPhoneMask,
            mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
        ).replace(' ', '\u00A0')
        val fullText = resources.getString(
            R.string.vk_otp_method_selection_verification_methods_libverify_callin_reg_subtitle,
            maskReplacement
        )
        firstSubtitle.text = highlightSubstring(fullText, maskReplacement)
    }

    /**
     * digitsCount selects the plural form and fills its number; that phrase is inserted into the
     * sentence and highlighted there.
     */
    protected fun initCallResetTitles(digitsCount: Int) {
        titleView.setText(title)
        val lastDigitsString = resources.getQuantityString(
            R.plurals.vk_auth_call_reset_title, digitsCount, digitsCount
        )
        val fullString = resources.getString(R.string.vk_auth_robot_will_call_last_digits, lastDigitsString)
        firstSubtitle.text = highlightSubstring(fullString, lastDigitsString)
        secondSubtitle.setGone()
    }

    /**
     * The title is left as it was. The caller mask goes to the second subtitle with dashes made
     * spaces and X made bullets, e.g. "+7 999 XXX-XX-12" becomes "+7 999 ••• •• 12".
     */
    protected fun initCallResetWithPhoneTitles(codeState: CodeState.CallResetWithPhoneWait) {
        firstSubtitle.setText(R.string.vk_auth_call_reset_subtitle_phone)
        secondSubtitle.setVisible()
        secondSubtitle.text = codeState.callerPhoneMask
            .replace('-', ' ')
            .replace('X', '•')
    }

    /**
     * The second subtitle is shown again but keeps whatever text it already had.
     */
    protected fun initCheckAccessTitles() {
        firstSubtitle.setText(R.string.vk_auth_sms_was_sent_no_phone)
        secondSubtitle.setVisible()
    }

    /**
     * requireNotNull throws IllegalArgumentException if converting the email mask returns null.
     */
    protected fun initEmailTitles(codeState: CodeState.EmailWait) {
        titleView.setText(title)
        val maskedPhone: String = requireNotNull(VkPhoneFormatUtils.replacePhoneAsterisksWithBullets(codeState.emailMask))
        val fullText = context.getString(R.string.vk_auth_email_was_sent, maskedPhone)
        firstSubtitle.text = highlightSubstring(fullText, maskedPhone)
        secondSubtitle.visibility = View.GONE
    }

    /**
     * A blank device name picks the unknown-device text without highlighting.
     */
    protected fun initPushTitles() {
        titleView.setText(title)
        firstSubtitle.text = if (deviceName.isBlank()) {
            SpannableString(resources.getString(R.string.vk_auth_code_was_sent_by_push_to_unknown))
        } else {
            val fullString = resources.getString(R.string.vk_auth_code_was_sent_by_push_to_device, deviceName)
            highlightSubstring(fullString, deviceName)
        }
        secondSubtitle.setGone()
    }

    /**
     * This uses the constructor's phoneMask, not anything from the state.
     */
    protected fun initSmsTitles() {
        titleView.setText(title)
        val maskedPhone = requireNotNull(VkPhoneFormatUtils.replacePhoneAsterisks(phoneMask))
        val fullText = context.getString(R.string.vk_auth_sms_was_sent, maskedPhone)
        firstSubtitle.text = highlightSubstring(fullText, maskedPhone)
        secondSubtitle.visibility = View.GONE
    }

    protected fun initVoiceCallTitles() {
        firstSubtitle.setText(R.string.vk_auth_robot_will_call)
        secondSubtitle.setGone()
    }

    /**
     * All three views are made visible first because an earlier LibverifyMobileId update may have
     * hidden them. A state with no branch keeps the previous texts and hint.
     */
    open fun updateTitlesByState(codeState: BaseCodeState) {
        titleView.visibility = View.VISIBLE
        firstSubtitle.visibility = View.VISIBLE
        secondSubtitle.visibility = View.VISIBLE
        when {
            codeState is CodeState.SmsWait -> {
                initSmsTitles()
                codeEditText.setHint(R.string.vk_auth_sms_code)
            }
            codeState is CodeState.CallResetWithPhoneWait -> {
                initCallResetWithPhoneTitles(codeState)
                codeEditText.hint = ""
            }
            codeState is CodeState.CallResetWait -> {
                initCallResetTitles(codeState.digitsCount)
                codeEditText.hint = resources.getQuantityString(
                    R.plurals.vk_auth_call_reset_hint, codeState.digitsCount, codeState.digitsCount
                )
            }
            codeState is CodeState.AppWait -> {
                initAppTitles()
                codeEditText.setHint(R.string.vk_auth_code_by_app)
            }
            codeState is CodeState.PushWait -> {
                initPushTitles()
                codeEditText.setHint(R.string.vk_auth_code_by_push)
            }
            codeState is CodeState.VoiceCallWait -> {
                initVoiceCallTitles()
                codeEditText.hint = ""
            }
            codeState is CodeState.EmailWait -> {
                initEmailTitles(codeState)
                codeEditText.setHint(R.string.vk_auth_code_by_email)
            }
            codeState is CodeState.CheckAccess -> {
                initCheckAccessTitles()
                codeEditText.setHint(R.string.vk_auth_sms_code)
            }
            // This is the only branch that hides the titles; it leaves the hint unchanged.
            codeState is CodeState.LibverifyMobileId -> {
                titleView.visibility = View.GONE
                firstSubtitle.visibility = View.GONE
                secondSubtitle.visibility = View.GONE
            }
            // No hint is set here, so the field keeps the previous state's hint.
            codeState is CodeState.CallInWait -> {
                initCallInTitles(codeState)
            }
        }
    }
}
