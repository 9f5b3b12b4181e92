/*
 * Supplies the content, colors and button behaviour for a promo sheet that offers xmail migration,
 * with both buttons shown only when the remote xmail config enables them. The agree button logs a
 * click and starts the app's own login activity, tagged with a login source. The secondary button
 * logs a click and opens the configured help URL. Closing or tapping outside logs a cancel event.
 * The two open source hooks let subclasses change the analytics and login tags without touching
 * these flows.
 */
package ru.pelraro.ui.promosheet.xmailmigration

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.webcomponent.chrometabs.CustomTab
import ru.pelraro.webcomponent.chrometabs.OpenMode

@AndroidEntryPoint
open class XmailMigrationPromoSheet : Hilt_XmailMigrationPromoSheet(), PromoSheet {

    @Inject
    lateinit var configRepository: ConfigurationRepository
    @Inject
    lateinit var analytics: MailAppAnalytics

    /**
     * Read once on first access and then fixed for the sheet's lifetime; it must not be touched
     * before Hilt has injected configRepository, or the lateinit access throws.
     */
    private val xmailPromoConfig by lazy(LazyThreadSafetyMode.NONE) { configRepository.configuration.xmailPlateConfig }

    override fun getTitle(): SpannableString = SpannableString(getString(R.string.xmail_migration_promo_title))
    override fun getSubtitle(): SpannableString = SpannableString(getString(R.string.xmail_migration_promo_description))

    override fun getAgreeButtonText(): Int = R.string.xmail_migration_promo_action_button_text
    /**
     * The secondary button's text uses the agree button's tint, while its own tint equals the
     * sheet background, so only its text stands out.
     */
    @get:ColorInt
    override val secondaryTextColor: Int?
        get() = agreeButtonTint
    override val secondaryButtonTextRes: Int?
        get() = R.string.xmail_migration_promo_info_button_text
    @get:ColorInt
    override val secondaryButtonTint: Int
        get() = getBackgroundColor()
    @ColorInt
    override fun getCloseButtonTint(): Int =
        requireContext().resolveColorAttr(R.attr.vkuiColorIconSecondaryAlpha)
    override fun shouldShowAgreeButton(): Boolean = xmailPromoConfig.migrationButtonEnabled
    override fun shouldShowSecondaryButton(): Boolean = xmailPromoConfig.infoButtonEnabled

    @ColorInt
    override fun getBackgroundColor(): Int
        = ContextCompat.getColor(requireContext(), R.color.xmail_migration_promo_background)

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.xmail_migration_promo_logo_view, logoContainer, true)
    }

    /**
     * Overridden by XmailMigrationPromoSheetHelp; the value is passed into every analytics call in
     * this class.
     */
    open fun getAnalyticsSource() = "msg_list"

    open fun getLoginSource() = "xmail-fullscreen"

    /**
     * The implicit intent is limited to this app's package, so only the app's own login activity
     * can receive it; startActivity throws if nothing matches.
     */
    override fun onAgreeAction() {
        analytics.onXmailMigrationPromoButtonClicked("action", getAnalyticsSource())
        val loginIntent = Intent().apply {
            action = "ru.pelraro.auth.LOGIN"
            `package` = requireActivity().applicationContext.packageName
            putExtra("login_extra_xmail_migration_from", getLoginSource())
        }
        requireActivity().startActivity(loginIntent)
    }

    override fun onCloseAction() {
        super.onCloseAction()
        analytics.onXmailMigrationPromoCancel(getAnalyticsSource())
    }

    /**
     * isOpenHelpInTab picks an in-app custom tab over the external browser.
     */
    override fun onSecondaryAction() {
        analytics.onXmailMigrationPromoButtonClicked("info", getAnalyticsSource())

        val config = xmailPromoConfig
        CustomTab(config.helpUrl)
            .withOpenMode(if (config.isOpenHelpInTab) OpenMode.CUSTOM_TAB else OpenMode.BROWSER)
            .open(requireContext())
    }

    /**
     * The cancel event is logged after the base handling, the same way as in onCloseAction.
     */
    override fun dismissOnTouchOutside() {
        super.dismissOnTouchOutside()
        analytics.onXmailMigrationPromoCancel(getAnalyticsSource())
    }

    /**
     * Only landscape and portrait are handled; for any other orientation value the close button
     * keeps whatever visibility the base class gave it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentOrientation = resources.configuration.orientation
        val infoContainer: ViewGroup? = view.findViewById(ru.pelraro.ui.R.id.info_container)
        val logoContainer: ViewGroup = view.findViewById(ru.pelraro.ui.R.id.logo_view)
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            val padding = resources.getDimensionPixelSize(ru.pelraro.ui.R.dimen.xmail_promo_landscape_padding)
            logoContainer.setPadding(padding, padding, padding, padding)
            (infoContainer?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            closeButton.visibility = View.VISIBLE
        }
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            closeButton.visibility = View.GONE
        }
    }

    companion object
}
