/*
 * Bottom sheet form of the backup email verification promo: it loads the same promo as the dialog
 * form and passes the unverified email into the layout as an "email" variable.
 */
package ru.pelraro.ui.promosheet.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import com.yandex.div.data.Variable
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet
import ru.pelraro.ui.utils.getColorFromAttr

class VerificationPromoSheet : OmicronPromoSheet() {

    private var email: String = ""

    override fun loadPromo(): Configuration.OmicronPromo? {
        // Returns null, so no promo is loaded, when the email argument is missing.
        email = arguments?.getString(VerificationPromoSheetProvider.PARAM_EMAIL) ?: return null
        return VerificationPromoSheetProvider.findPromo(requireContext(), configRepo.configuration.omicronPromoList)
    }

    override fun getDefaultItems(): List<Variable> {
        return listOf(
            Variable.StringVariable("email", email)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Runs after the parent has built the view and sets the backdrop to the theme's
            // overlay color.
            setBackdropColor(requireContext().getColorFromAttr(R.attr.vkuiColorOverlayPrimary))
        }
    }

    override fun onResume() {
        super.onResume()
        // Expands the sheet fully each time it resumes in full-screen mode, and does nothing while
        // bottomBehavior is null.
        if (isFullScreen()) {
            bottomBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
