/*
 * Decides whether to offer the backup email verification promo and builds its UI. isPromoAvailable
 * needs a configured promo entry, readable security data with a non-empty unverified extra email,
 * and an elapsed show period, and it remembers that email along the way. createSheet should
 * therefore follow a true result, since it copies the remembered email into the arguments of
 * either a dialog or a bottom sheet. onPromoShown records the show for the period check and logs
 * it.
 */
package ru.pelraro.ui.promosheet.verification

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.AssetsUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.search.common.extension.takeIfNotEmpty
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetPeriodManager
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.readUserSecurity

class VerificationPromoSheetProvider(
    private val appContext: Context,
    private val omicronPromoList: List<Configuration.OmicronPromo>,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper
) : PromoSheetProvider {

    /**
     * Filled by isPromoAvailable, and stays empty until that call finds an unverified email.
     */
    private var email: String = ""

    override suspend fun isPromoAvailable(): Boolean {
        val promo = omicronPromoList.find { it.id == VERIFICATION_PROMO_ID } ?: return false

        val userSecurity = accountManagerWrapper.readUserSecurity(dataManager) ?: return false

        // Only the first extra email with NON_VERIFIED status is checked, and if its address is
        // empty the check ends with false instead of looking further.
        val emailNonVerified = userSecurity.getExtraEmails().find {
            it.status == UserSecurityCommand.ExtraEmailStatus.NON_VERIFIED
        }?.email?.takeIfNotEmpty() ?: return false

        // Stored before the period check, so it is kept even when the result is false.
        email = emailNonVerified

        val isTimeToShow = PromoSheetPeriodManager.isTimeToShow(appContext, VERIFICATION_PROMO_ID, promo.plateRule.period)

        return isTimeToShow
    }

    override fun createSheet(): PromoSheet {
        // Devices with telephony get the dialog form, and all others get the bottom sheet form.
        return if (SystemUtils.hasTelephony(appContext)) {
            VerificationPromoDialog().also {
                it.arguments = buildArguments()
            }
        } else {
            VerificationPromoSheet().also {
                it.arguments = buildArguments()
            }
        }
    }

    override fun onPromoShown() {
        PromoSheetPeriodManager.markShown(appContext, VERIFICATION_PROMO_ID)

        analytics.onOmicronPromoDialogShown(
            VERIFICATION_PROMO_ID,
            Configuration.OmicronPlateType.DIALOG.toString()
        )
    }

    private fun buildArguments(): Bundle {
        return Bundle(1).apply {
            putString(PARAM_EMAIL, email)
        }
    }

    companion object {
        internal const val VERIFICATION_PROMO_ID = "backup_email_verification_promo"

        internal const val PARAM_EMAIL = "extra_email"

        fun findPromo(context: Context, dialogs: List<Configuration.OmicronPromo>): Configuration.OmicronPromo {
            // Uses the bundled asset promo when the list has no entry with this id or when that
            // entry's div layout JSON is empty.
            return dialogs.find {
                it.id == VERIFICATION_PROMO_ID
            }?.takeIf {
                it.divKitJson.isNotEmpty()
            } ?: buildDefaultPromo(context)
        }

        private fun buildDefaultPromo(context: Context): Configuration.OmicronPromo {
            return Configuration.OmicronPromo(
                VERIFICATION_PROMO_ID,
                AssetsUtils.readAssets(context, "backup_email_verification_promo.json"),
                Configuration.CloseButtonDefinition(
                    true,
                    context.getString(R.color.mail_colorIconSecondaryAlpha),
                    context.getString(R.color.mail_colorIconSecondaryAlpha_night),
                ),
                Configuration.OmicronPlateRule(),
                emptyList(),
                Configuration.OmicronPlateType.DIALOG
            )
        }
    }
}
