/*
 * Bottom sheet promoting the security checkup. It supplies the title, subtitle, button text, close
 * tint and a logo whose variant comes from the remote configuration. On agree it opens an
 * authenticated web page built by buildCheckupUrl. Analytics report shown in onViewCreated, a
 * click in onAgreeAction, and closed in onPreDismiss only when agree was not pressed, and each
 * event uses PROMO_TYPE_SCHEDULED.
 */
package ru.pelraro.ui.promosheet

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import javax.inject.Inject

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.util.DarkThemeUtils

@AndroidEntryPoint
class SecurityCheckupPromoSheet : Hilt_SecurityCheckupPromoSheet(), PromoSheet {

    /**
     * Hilt fills this in when the fragment attaches, and addLogo reads it, so it must not be used
     * before injection.
     */
    @Inject
    lateinit var configRepository: ConfigurationRepository

    /**
     * Set in onAgreeAction and checked in onPreDismiss, so a sheet left through the agree button
     * reports a click but no closed event.
     */
    private var actionClicked: Boolean = false

    override fun getTitle(): Spannable = SpannableString(
        requireContext().applicationContext.getString(
            R.string.security_checkup_promo_title
        )
    )

    override fun getCloseButtonTint(): Int = requireContext().resolveColorAttr(
        R.attr.vkuiColorIconSecondaryAlpha
    )

    override fun getAgreeButtonText(): Int = R.string.security_checkup_promo_action_check

    override fun getSubtitle(): Spannable = SpannableString(
        requireContext().applicationContext.getString(
            R.string.security_checkup_promo_description
        )
    )

    override fun onAgreeAction() {
        super.onAgreeAction()
        // Set before the web page opens, so any dismissal that follows already sees the click.
        actionClicked = true
        MailAppDependencies.analytics(requireContext())
            .onNpcPromoSheetClickChangePass(PROMO_TYPE_SCHEDULED)

        BaseWebAuthActivity.startWithAuth(
            context = requireContext(),
            url = buildCheckupUrl(),
            appId = "MailApp",
            options = listOf(
                "close"
            )
        )
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        if (!actionClicked) {
            MailAppDependencies.analytics(context)
                .onNpcPromoSheetClosed(PROMO_TYPE_SCHEDULED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MailAppDependencies.analytics(requireContext())
            .onNpcPromoSheetShown(PROMO_TYPE_SCHEDULED)
    }

    /**
     * With attachToRoot true, inflate returns logoContainer itself, so findViewById searches the
     * whole container for the image view.
     */
    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.security_checkup_promo_logo, logoContainer, true)
            .findViewById<ImageView>(com.vk.qr.R.id.image)
            .setImageDrawable(getLogoDrawable(configRepository.configuration.securityCheckupConfig.image))
    }

    /**
     * Example: with locale en_US and night mode off, this gives the base URL plus mp=android,
     * checkup_reason=scheduled, lang=en_US and dark=false. appendQueryParameter encodes each
     * value.
     */
    private fun buildCheckupUrl(): String {
        return Uri.parse(requireContext().getString(R.string.security_checkup_url))
            .buildUpon()
            .appendQueryParameter("mp", "android")
            .appendQueryParameter("checkup_reason", "scheduled")
            .appendQueryParameter("lang", Locale.getDefault().toString())
            .appendQueryParameter(
                "dark",
                DarkThemeUtils.isNightModeActive(requireContext()).toString()
            )
            .build()
            .toString()
    }

    /**
     * Only ORANGE selects the orange drawable, and every other variant falls back to the default
     * logo. Passing a null theme resolves the drawable without theme attributes.
     */
    private fun getLogoDrawable(image: Configuration.ImageVariant): Drawable? {
        return when (image) {
            Configuration.ImageVariant.ORANGE -> ResourcesCompat.getDrawable(
                resources,
                ru.pelraro.mailapp.R.drawable.security_checkup_logo_orange,
                null
            )

            else -> ResourcesCompat.getDrawable(
                resources,
                ru.pelraro.mailapp.R.drawable.security_checkup_logo,
                null
            )
        }
    }

    companion object {
        private const val PROMO_TYPE_SCHEDULED = "sch"
    }
}
