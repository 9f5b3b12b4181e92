/*
 * Turns one ecosystem verification method into the item shown in the method selector, using the
 * given Context to resolve a localized title and subtitle and choosing an icon. map() switches on
 * the method type to pick the title, again to pick the subtitle, asks getIconResId for the
 * drawable, and then switches a final time to choose the item subclass. For email, SMS and
 * call-reset, the subtitle is a format pattern that is filled with the method's info. For the
 * other types it is shown as it stands. Priority and timeout pass through unchanged from the
 * source model.
 */
package com.vk.auth.verification.method_selection.impl

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.auth.verification.otp.method_selector.data.models.EcosystemVerificationMethod
import com.vk.core.icons.sak.generated.R
import com.vk.auth.common.R as AuthCommonR

/**
 * Keeps the Context only to read string resources, and every map() call looks the strings up
 * again, so a locale change shows on the next call.
 */
internal class VerificationMethodToUiStateMapper(private val context: Context) {

    /**
     * Each when is an expression with no else, so it must list every type. Adding a type to
     * VerificationMethodTypes means adding a branch to all three switches here and to
     * getIconResId, or the code will not compile.
     */
    fun map(
        externalModel: EcosystemVerificationMethod
    ): MethodSelectorItem.VerificationType {
        // Looks the string up as it stands, with no arguments applied.
        fun getFormattedTitle(
            @StringRes resId: Int
        ) = context.getString(resId)
        val title = when (externalModel.type) {
            VerificationMethodTypes.EMAIL -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_email_title)
            VerificationMethodTypes.SMS -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_sms_title)
            // Call-reset reuses the SMS title and the same phone icon, so in the list the two
            // differ only by their item subclass.
            VerificationMethodTypes.CALLRESET -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_sms_title)
            VerificationMethodTypes.PUSH -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_push_title)
            VerificationMethodTypes.PASSKEY -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_one_pass_title)
            VerificationMethodTypes.CODEGEN -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_code_gen_title)
            VerificationMethodTypes.PASSWORD -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_password_title)
            VerificationMethodTypes.RESERVE_CODE -> getFormattedTitle(AuthCommonR.string.vk_otp_method_selection_verification_methods_reserve_codes_title)
        }
        // This is the same plain lookup as the title helper. Arguments are applied later, in the
        // return switch, and only for the types that carry info.
        fun getFormattedSubtitle(
            @StringRes resId: Int
        ): String {
            return context.getString(resId)
        }
        // For email, SMS and call-reset this text is a pattern that gets filled in later. For the
        // other types it is the final text.
        val subtitle = when (externalModel.type) {
            VerificationMethodTypes.EMAIL -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_email_subtitle
            )
            VerificationMethodTypes.SMS -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_sms_subtitle
            )
            // Call-reset shares the SMS subtitle pattern, which the return switch then fills with
            // externalModel.info.
            VerificationMethodTypes.CALLRESET -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_sms_subtitle
            )
            VerificationMethodTypes.PUSH -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_push_subtitle
            )
            VerificationMethodTypes.PASSKEY -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_one_pass_subtitle
            )
            VerificationMethodTypes.CODEGEN -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_code_gen_subtitle
            )
            VerificationMethodTypes.PASSWORD -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_password_subtitle
            )
            VerificationMethodTypes.RESERVE_CODE -> getFormattedSubtitle(
                resId = AuthCommonR.string.vk_otp_method_selection_verification_methods_reserve_codes_subtitle
            )
        }
        // Resolved once before the return switch, so every branch receives the same icon.
        val iconResId = getIconResId(externalModel.type)

        // Chooses the concrete VerificationType subclass. Every branch copies title, priority,
        // iconResId and timeout unchanged, and the branches differ only in how info is built.
        return when (externalModel.type) {
            // String.format puts externalModel.info into the subtitle pattern. If the pattern has
            // no placeholder, the extra argument is ignored and the subtitle appears without the
            // info.
            VerificationMethodTypes.EMAIL -> MethodSelectorItem.VerificationType.EmailType(
                title = title,
                priority = externalModel.priority,
                info = String.format(subtitle, externalModel.info),
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            VerificationMethodTypes.SMS -> MethodSelectorItem.VerificationType.Sms(
                title = title,
                priority = externalModel.priority,
                info = String.format(subtitle, externalModel.info),
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            // Built exactly like Sms, but with its own subclass so that later code can tell a
            // call-reset apart.
            VerificationMethodTypes.CALLRESET -> MethodSelectorItem.VerificationType.CallReset(
                title = title,
                priority = externalModel.priority,
                info = String.format(subtitle, externalModel.info),
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            // From here on, info is the plain subtitle, and externalModel.info is not read for
            // push, passkey, code generator, password or reserve-code methods.
            VerificationMethodTypes.PUSH -> MethodSelectorItem.VerificationType.PushType(
                title = title,
                priority = externalModel.priority,
                info = subtitle,
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            VerificationMethodTypes.PASSKEY -> MethodSelectorItem.VerificationType.PasskeyType(
                title = title,
                priority = externalModel.priority,
                info = subtitle,
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            VerificationMethodTypes.CODEGEN -> MethodSelectorItem.VerificationType.AppGeneratorType(
                title = title,
                priority = externalModel.priority,
                info = subtitle,
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            VerificationMethodTypes.PASSWORD -> MethodSelectorItem.VerificationType.PasswordType(
                title = title,
                priority = externalModel.priority,
                info = subtitle,
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
            VerificationMethodTypes.RESERVE_CODE -> MethodSelectorItem.VerificationType.ReserveType(
                title = title,
                priority = externalModel.priority,
                info = subtitle,
                iconResId = iconResId,
                timeoutSeconds = externalModel.timeout
            )
        }
    }

    /**
     * Gives each type a drawable from the shared icon set. SMS and call-reset share the phone
     * icon, and every other type has its own icon.
     */
    @DrawableRes
    private fun getIconResId(type: VerificationMethodTypes) = when (type) {
        VerificationMethodTypes.EMAIL -> R.drawable.vk_icon_mail_outline_28
        VerificationMethodTypes.SMS -> R.drawable.vk_icon_phone_outline_28
        VerificationMethodTypes.CALLRESET -> R.drawable.vk_icon_phone_outline_28
        VerificationMethodTypes.PUSH -> R.drawable.vk_icon_smartphone_outline_28
        VerificationMethodTypes.PASSKEY -> R.drawable.vk_icon_touch_id_outline_28
        VerificationMethodTypes.CODEGEN -> R.drawable.vk_icon_pincode_lock_outline_28
        VerificationMethodTypes.PASSWORD -> R.drawable.vk_icon_key_outline_28
        VerificationMethodTypes.RESERVE_CODE -> R.drawable.vk_icon_article_outline_28
    }

}
