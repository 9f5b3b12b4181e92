/*
 * Fills the title and first subtitle of an OTP code-entry screen from a MethodSelectorCodeState.
 * The views are looked up once in the constructor, so the given view must contain all four ids.
 * updateTitlesByState first makes the title and both subtitles visible. It then picks a title per
 * state and sets a subtitle per state. Where the subtitle embeds a masked phone, masked email or
 * digit-count phrase, highlightSubstring colors that phrase with the theme's primary text color.
 * Loading and LibverifyMobileId then hide the title and first subtitle again.
 */
package com.vk.auth.verification.otp.method_selector.controllers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.vk.auth.common.R
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.palette.VkThemeHelperBase

class MethodSelectorTitlesController(view: View) {
    private val context: Context = view.context
    private val titleView: TextView = view.findViewById(R.id.title)
    private val firstSubtitleView: TextView = view.findViewById(R.id.first_subtitle)
    private val secondSubtitleView: TextView = view.findViewById(R.id.second_subtitle)
    private val codeEditText: TextView = view.findViewById(R.id.code_edit_text)

    /**
     * Colors only the first occurrence of substring; if it is absent, the text is returned
     * unstyled. For example, value "abc XY d" and substring "XY" give index 4 and end 6, so the
     * span covers [4, 6).
     */
    private fun highlightSubstring(value: String, substring: String): SpannableString {
        val spannableString = SpannableString(value)
        val indexOfTarget = value.indexOf(substring)
        val endIndex = indexOfTarget + substring.length
        if (indexOfTarget == -1) {
            return spannableString
        }
        spannableString.setSpan(
            ForegroundColorSpan(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)),
            indexOfTarget,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun updateTitlesByState(codeState: BaseCodeState) {
        // Any BaseCodeState that is not a MethodSelectorCodeState is rejected with an
        // IllegalArgumentException that has no message.
        if (codeState !is MethodSelectorCodeState) throw IllegalArgumentException()
        val state: MethodSelectorCodeState = codeState
        // Visibility is reset on every call, so views hidden by an earlier Loading or
        // LibverifyMobileId state reappear for the next state. The second subtitle is never hidden
        // here.
        this.titleView.isVisible = true
        this.firstSubtitleView.isVisible = true
        this.secondSubtitleView.isVisible = true
        // A null title (Loading, LibverifyMobileId) sets the title text to null and clears it.
        // Passkey throws at this step, so it never reaches the subtitle branch.
        val title: Int? = when (state) {
            is MethodSelectorCodeState.Loading, is MethodSelectorCodeState.LibverifyMobileId -> null
            is MethodSelectorCodeState.Reserve -> R.string.vk_otp_method_selection_code_entering_reserve_codes_title
            is MethodSelectorCodeState.Push -> R.string.vk_otp_method_selection_code_entering_push_title
            is MethodSelectorCodeState.CallReset, is MethodSelectorCodeState.LibverifyCallReset -> {
                R.string.vk_otp_method_selection_code_entering_call_reset_title
            }
            is MethodSelectorCodeState.Sms, is MethodSelectorCodeState.LibverifySms -> {
                R.string.vk_otp_method_selection_code_entering_sms_title
            }
            is MethodSelectorCodeState.AppGenerator -> {
                R.string.vk_otp_method_selection_code_entering_code_gen_title
            }
            is MethodSelectorCodeState.Email -> {
                R.string.vk_otp_method_selection_code_entering_email_title
            }
            is MethodSelectorCodeState.LibverifyCallIn -> {
                R.string.vk_otp_method_selection_verification_methods_libverify_callin_title
            }
            is MethodSelectorCodeState.Passkey -> {
                throw IllegalArgumentException("Code entering doesn't support Passkey verification method.")
            }
        }
        this.titleView.text = title?.let { context.getString(it) }
        when (state) {
            is MethodSelectorCodeState.AppGenerator -> {
                this.firstSubtitleView.setText(R.string.vk_otp_method_selection_code_entering_code_gen_subtitle)
            }
            is MethodSelectorCodeState.Sms, is MethodSelectorCodeState.LibverifySms -> {
                val mask = if (state is MethodSelectorCodeState.Sms) {
                    state.phoneMask
                } else if (state is MethodSelectorCodeState.LibverifySms) {
                    state.phoneMask
                } else {
                    return
                }
                // requireNotNull throws if the formatter returns null. The same formatted mask is
                // inserted into the string and searched for, so the highlight lands on the
                // inserted text.
                val maskWithBullets = requireNotNull(VkPhoneFormatUtils.replacePhoneAsterisks(mask))
                context.getString(
                    R.string.vk_otp_method_selection_code_entering_sms_subtitle,
                    maskWithBullets
                ).also { this.firstSubtitleView.text = highlightSubstring(it, maskWithBullets) }
            }
            is MethodSelectorCodeState.CallReset, is MethodSelectorCodeState.LibverifyCallReset -> {
                // digitsCount both selects the plural form and fills its placeholder. For example,
                // 4 picks the resource's form for 4 and inserts "4".
                val digitsCount = state.digitsCount
                val value = context.resources.getQuantityString(
                    R.plurals.vk_auth_call_reset_title,
                    digitsCount,
                    digitsCount
                )
                context.resources.getString(
                    R.string.vk_otp_method_selection_code_entering_call_reset_subtitle,
                    value
                ).also { this.firstSubtitleView.text = highlightSubstring(it, value) }
            }
            is MethodSelectorCodeState.Push -> {
                this.firstSubtitleView.setText(R.string.vk_otp_method_selection_code_entering_push_subtitle)
            }
            is MethodSelectorCodeState.Email -> {
                val maskWithBullets = requireNotNull(
                    VkPhoneFormatUtils.replacePhoneAsterisksWithBullets(
                        state.emailMask
                    )
                )
                context.getString(
                    R.string.vk_otp_method_selection_code_entering_email_subtitle,
                    maskWithBullets
                ).also { this.firstSubtitleView.text = highlightSubstring(it, maskWithBullets) }
            }
            is MethodSelectorCodeState.Reserve -> {
                this.firstSubtitleView.setText(R.string.vk_otp_method_selection_code_entering_reserve_codes_subtitle)
                // No other branch sets the hint, so it stays on the field if the state later
                // changes.
                codeEditText.setHint(R.string.vk_otp_method_selection_code_entering_reserve_codes_hint)
            }
            is MethodSelectorCodeState.LibverifyCallIn -> {
                // Spaces become non-breaking spaces so the phone mask does not wrap across lines.
                // The highlight searches for this replaced string, so it matches what was
                // inserted.
                val maskWithBullets =
                    requireNotNull(VkPhoneFormatUtils.replacePhoneAsterisks(state.userPhoneMask))
                        .replace(' ', '\u00a0')
                context.resources.getString(
                    R.string.vk_otp_method_selection_verification_methods_libverify_callin_auth_subtitle,
                    maskWithBullets
                ).also { this.firstSubtitleView.text = highlightSubstring(it, maskWithBullets) }
            }
            is MethodSelectorCodeState.LibverifyMobileId -> hide()
            is MethodSelectorCodeState.Loading -> hide()
            is MethodSelectorCodeState.Passkey -> {}
        }
    }

    /**
     * Leaves the second subtitle visible.
     */
    private fun hide() {
        this.titleView.isVisible = false
        this.firstSubtitleView.isVisible = false
    }
}
