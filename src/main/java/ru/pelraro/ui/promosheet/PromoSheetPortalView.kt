package ru.pelraro.ui.promosheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.my.mail.R

import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.utils.Locator

class PromoSheetPortalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val view = View.inflate(context, R.layout.portal_promo_logo_view, this)

        setupView(view)
    }

    private fun setupView(view: View) {
        val animView = view.findViewById<LottieAnimationView>(R.id.animation_view)
        val context = this.context
        val isDark = DarkThemeUtils.isDarkTheme(context)

        animView.setRenderMode(RenderMode.HARDWARE)
        // Lottie reads images referenced by the animation from this folder, so it must match the
        // theme of the animation picked below.
        val assetFolder = if (isDark) "portalAnimDark" else "portalAnimLight"

        animView.setImageAssetsFolder(assetFolder)

        // A preloaded composition is used when available, otherwise the animation is loaded from assets
        val photoUtil = Locator.from(context).locate(PromoAnimationPreloader::class.java)

        // Each theme first uses a preloaded composition and otherwise falls back to the bundled
        // JSON asset. The `!!` calls rely on `isDarkCompositionAvailable` or `isLightCompositionAvailable`
        // being true only when the matching composition is non-null. The four branches cover every
        // combination, so some animation is always set.
        when {
            isDark && photoUtil.isDarkCompositionAvailable.not() ->
                animView.setAnimation("portal_entry_anim_dark.json")

            isDark && photoUtil.isDarkCompositionAvailable ->
                animView.setComposition(photoUtil.darkComposition!!)

            !isDark && photoUtil.isLightCompositionAvailable.not() ->
                animView.setAnimation("portal_entry_anim_light.json")

            !isDark && photoUtil.isLightCompositionAvailable ->
                animView.setComposition(photoUtil.lightComposition!!)
        }
    }
}
