/*
 * Dialog form of the backup email verification promo, which gets the unverified email through its
 * arguments.
 */
package ru.pelraro.ui.promosheet.verification

import com.yandex.div.data.Variable
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoDialog

class VerificationPromoDialog : OmicronPromoDialog() {
    private var email: String = ""

    override fun loadPromoFromArguments(): Configuration.OmicronPromo? {
        // Without the email argument no promo is loaded. Otherwise it uses the configured promo or
        // the bundled fallback, and the email reaches the layout as the "email" variable.
        email = arguments?.getString(VerificationPromoSheetProvider.PARAM_EMAIL) ?: return null
        return VerificationPromoSheetProvider.findPromo(requireContext(), configRepo.configuration.omicronPromoList)
    }

    override fun getDefaultItems(): List<Variable> {
        return listOf(
            Variable.StringVariable("email", email)
        )
    }
}
