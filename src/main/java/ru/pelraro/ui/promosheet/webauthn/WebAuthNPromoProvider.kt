/*
 * Decides whether the WebAuthN promo may appear and records when it did. isPromoAvailable checks,
 * in order, that the mailbox profile is eligible, that the remote config switch is on, and that
 * the configured period has passed for the "WebAuthNPromoSheet" key in PromoSheetPeriodManager.
 * onPromoShown marks that same key, so both keys must stay identical or the period is never reset.
 */
package ru.pelraro.ui.promosheet.webauthn

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetPeriodManager
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.DataManager

class WebAuthNPromoProvider(
    private val appContext: Context,
    private val config: Configuration,
    private val dataManager: DataManager
) : PromoSheetProvider {

    // Both features must be enabled and the account must not already sign in with WebAuthN
    private fun isEligible(): Boolean {
        // The profile is read once, so both feature checks and the type check see the same
        // profile.
        val profile = dataManager.mailboxContext.profile
        // The && chain short-circuits, so the promo flag and the profile type are checked only
        // when WEB_AUTH_N is available.
        return BaseMailboxContext(profile).isFeatureAvailable(MailFeature.WEB_AUTH_N, appContext) &&
                BaseMailboxContext(profile).isFeatureAvailable(MailFeature.WEB_AUTH_N_PROMO, appContext) &&
                profile.type != Authenticator.Type.WEB_AUTH_N
    }

    override fun createSheet(): PromoSheet {
        return WebAuthNPromo.create()
    }

    override suspend fun isPromoAvailable(): Boolean {
        if (!isEligible()) {
            return false
        }

        val webAuthnSettings = config.webAuthNConfig

        if (!webAuthnSettings.isPromoSheetEnabled) {
            return false
        }

        // The key here must match the one passed to markShown.
        return PromoSheetPeriodManager.isTimeToShow(
            appContext,
            "WebAuthNPromoSheet",
            webAuthnSettings.periodForPromoSheet
        )
    }

    override fun onPromoShown() {
        PromoSheetPeriodManager
            .markShown(appContext, "WebAuthNPromoSheet")
    }
}
