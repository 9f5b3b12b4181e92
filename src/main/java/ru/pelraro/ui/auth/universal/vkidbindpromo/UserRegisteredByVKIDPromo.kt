/*
 * Promo bottom sheet that gives the BottomDrawerPromoSheet base its button text, close-button
 * tint, title, subtitle, background color and logo. Once the view is created, it narrows the side
 * margins and resizes the text of the title, subtitle and agree button that the base provides.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.my.mail.R
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.dpToPx
import ru.pelraro.ui.utils.resolveThemeColor

class UserRegisteredByVKIDPromo : BottomDrawerPromoSheet(), PromoSheet {

    /**
     * Converts a dp count to pixels with the fragment's context, so it only works while the
     * fragment is attached, because requireContext throws otherwise.
     */
    private val Int.dp: Int
        get() = dpToPx(this, requireContext())

    override fun getAgreeButtonText(): Int =
        R.string.user_registered_by_vkid_promo_button_text

    override fun getCloseButtonTint(): Int =
        resolveThemeColor(requireContext(), R.attr.vkuiColorIconTertiary)

    override fun getSubtitle(): Spannable =
        SpannableString(getString(R.string.user_registered_by_vkid_promo_subtitle))

    override fun getTitle(): Spannable =
        SpannableString(getString(R.string.user_registered_by_vkid_promo_title))

    override fun getBackgroundColor(): Int =
        ContextCompat.getColor(requireContext(), R.color.user_registered_by_vkid_promo_background_color)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the inherited views already exist and these margins
        // and sizes replace what the base set.
        applyTextMargins()
    }

    override fun addLogo(logoContainer: ViewGroup) {
        with(logoContainer) {
            // attachToRoot is true, so the inflated logo becomes a direct child of the container.
            layoutInflater.inflate(R.layout.user_registered_by_vkid_promo_logo, this, true)
        }
    }

    private fun applyTextMargins() {
        val margin = 8.dp
        titleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Left and right get 8 dp and top gets 20 dp, while the current bottom margin stays as
            // it is.
            setMargins(margin, 20.dp, margin, bottomMargin)
        }
        // The float setter takes scaled pixels, so this is 30 sp.
        titleView.textSize = 30f
        subtitleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = margin
            marginEnd = margin
        }
        subtitleView.textSize = 17f
        agreeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = margin
            marginEnd = margin
        }
    }
}
