/*
 * A bottom promo sheet for WebAuthN sign-in, filling the PromoSheet contract with a title,
 * subtitle, agree-button text, close-button tint and a logo layout. It reports analytics when its
 * view is created, before it is dismissed and when the agree button is tapped. The agree action
 * dismisses the sheet first, then opens the WebAuthN settings screen through SettingsNavigator,
 * then logs the click. WebAuthNPromoProvider builds instances through create().
 */
package ru.pelraro.ui.promosheet.webauthn

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttr

@AndroidEntryPoint
class WebAuthNPromo: Hilt_WebAuthNPromo(), PromoSheet {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var analytics: MailAppAnalytics

    @StringRes
    override fun getAgreeButtonText(): Int = R.string.promo_enjoy_button

    override fun getCloseButtonTint(): Int = requireContext().getColorFromAttr(R.attr.vkuiColorIconSecondaryAlpha)

    override fun getSubtitle(): Spannable = SpannableStringBuilder(getString(R.string.promo_web_auth_n_description))

    override fun getTitle(): Spannable = SpannableStringBuilder(getString(R.string.promo_web_auth_n_title))

    /**
     * attachToRoot is true, so the inflated logo is added straight into logoContainer and the
     * return value is not needed.
     */
    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(logoLayoutRes, logoContainer, true)
    }

    override fun onAgreeAction() {
        super.dismissSheet()
        SettingsNavigator.openWebAuthN(requireContext()).navigate()
        analytics.onWebAuthNPromoButtonClicked()
    }

    override fun onPreDismiss() {
        // The base pre-dismiss step runs before the closed event is logged.
        super.onPreDismiss()
        analytics.onWebAuthNPromoClosed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so if the view is recreated the shown event is logged
        // again.
        analytics.onWebAuthNPromoShown()
    }

    @get:LayoutRes
    private val logoLayoutRes: Int
        get() = R.layout.webauthn_promo_sheet_logo

    companion object {

        fun create(): WebAuthNPromo {
            return WebAuthNPromo()
        }
    }
}
