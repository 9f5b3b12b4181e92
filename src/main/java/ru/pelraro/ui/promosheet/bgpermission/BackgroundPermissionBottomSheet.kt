/*
 * Shows a promo bottom sheet that asks the user to allow the app to work in the background and
 * leads them to a help page. The base drawer sheet builds the layout, and the overrides here
 * supply its colours, texts, button labels and logo. Tapping the agree button records an analytics
 * event and then opens the configured help URL in an in-app web view.
 */
package ru.pelraro.ui.promosheet.bgpermission

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttribute
import ru.pelraro.ui.webview.bgpermission.BackgroundPermissionWebViewActivity
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log

class BackgroundPermissionBottomSheet : BottomDrawerPromoSheet(), PromoSheet {
    private companion object {
        private val log = Log.getLog("BackgroundPermissionBottomSheet")
    }

    /**
     * Resolved lazily on first use, so the fragment's context is read only when a click needs
     * analytics, not when the sheet object is constructed.
     */
    private val analytics: MailAppAnalytics by lazy {
        MailAppDependencies.analytics(context)
    }

    override fun getBackgroundColor(): Int {
        return requireContext().getColorFromAttribute(R.attr.mailAppColorPromoBackground)
    }

    override fun getTitle(): Spannable =
        SpannableStringBuilder(getString(R.string.permission_background_title))

    override fun getSubtitle(): Spannable =
        SpannableStringBuilder(getString(R.string.permission_background_description))

    override fun getAgreeButtonText(): Int =
        R.string.permission_background_continue_button

    override val agreeButtonTint: Int
        get() = requireContext().getColorFromAttribute(R.attr.mailAppColorPromoButtonBackground)

    /**
     * The VK build uses a translucent secondary icon colour for the close button, and other builds
     * use the primary icon colour.
     */
    override fun getCloseButtonTint(): Int =
        if (BuildVariantHelper.isVK()) {
            requireContext().getColorFromAttribute(R.attr.vkuiColorIconSecondaryAlpha)
        } else {
            requireContext().getColorFromAttribute(R.attr.vkuiColorIconPrimary)
        }

    override val agreeTextColor: Int?
        get() = ContextCompat.getColor(requireContext(), ru.pelraro.ui.R.color.white)

    /**
     * Runs after the base setup. On the VK build the title and subtitle are forced to white, the
     * same colour agreeTextColor gives the button text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (BuildVariantHelper.isVK()) {
            val textColor = ContextCompat.getColor(requireContext(), ru.pelraro.ui.R.color.white)
            titleView.setTextColor(textColor)
            subtitleView.setTextColor(textColor)
        }
    }

    /**
     * The analytics event is sent before navigation, so the click is counted even when the help
     * URL turns out to be blank and nothing opens.
     */
    override fun onAgreeAction() {
        super.onAgreeAction()
        analytics.onBackgroundPermissionPromoContinueClicked()
        openHelpPage()
    }

    @get:LayoutRes
    private val logoLayoutRes: Int
        get() = R.layout.background_permission_promo_logo

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(logoLayoutRes, logoContainer, true)
    }

    /**
     * Reads the URL from the current configuration at click time rather than caching it. A blank
     * URL only logs a warning and the sheet opens nothing. The provider already refuses to show
     * the promo when this URL is blank. A non-blank URL goes to the web view activity under the
     * key "extra_url".
     */
    private fun openHelpPage() {
        val config = ConfigurationRepository.from(requireContext())
        val helpUrl = config.configuration.vkpnsHostSdk.dialogConfig.helpUrl
        if (helpUrl.isBlank()) {
            log.w("Help URL is blank")
        } else {
            val intent = Intent(requireContext(), BackgroundPermissionWebViewActivity::class.java).apply {
                putExtra("extra_url", helpUrl)
            }
            startActivity(intent)
        }
    }
}
