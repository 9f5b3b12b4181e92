/*
 * Base for the new VK ID bind promo screens. Subclasses inflate descriptionLayoutRes and
 * logoLayoutRes into inherited containers and fill the view fields here. They then call the
 * protected helpers to style the close button, copy texts from the fragment arguments and stop the
 * Lottie animation.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.color.MaterialColors
import com.my.mail.R

import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

abstract class VKIDBindNewPromo : VKIDBindPromo() {
    open val descriptionLayoutRes: Int
        get() = R.layout.description_view_vkid_bind_new_promo
    open val logoLayoutRes: Int
        get() = R.layout.logo_view_vkid_bind_new_promo

    /**
     * lateinit, so a subclass must assign it before any access, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bindButton: ConstraintLayout

    /**
     * These are nullable because they are looked up with view?.findViewById, and the helpers use
     * ?. so a missing view is skipped.
     */
    protected var animationView: LottieAnimationView? = null
    protected var titleView: TextView? = null
    protected var textView: TextView? = null

    protected fun configureCloseButton() {
        // The cast assumes logoContainer sits in a RelativeLayout, and any other parent throws
        // ClassCastException.
        val logoContainerLayoutParams = logoContainer.layoutParams as RelativeLayout.LayoutParams

        // Dropping ALIGN_PARENT_TOP lets BELOW take effect. A RelativeLayout rule keeps one
        // anchor, so the handleView rule is the one that stands.
        logoContainerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        logoContainerLayoutParams.addRule(RelativeLayout.BELOW, closeButton.id)
        logoContainerLayoutParams.addRule(RelativeLayout.BELOW, handleView.id)

        // тонируем кнопку закрытия цветом из темы
        val buttonColor = MaterialColors.getColor(
            requireContext(),
            R.attr.vkuiColorIconSecondaryAlpha,
            Color.BLACK
        )
        // MaterialColors.getColor returns Color.BLACK when the theme lacks the attribute.
        ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf(buttonColor))

        // отступы кнопки закрытия
        val closeButtonLayoutParams = closeButton.layoutParams as RelativeLayout.LayoutParams
        // setMargins takes left, top, right, bottom, so the end dimension fills the right slot.
        closeButtonLayoutParams.setMargins(
            0,
            resources.getDimensionPixelSize(R.dimen.vkid_promo_close_button_top_margin),
            resources.getDimensionPixelSize(R.dimen.vkid_promo_close_button_end_margin),
            0
        )
        // Reassigning layoutParams requests a layout, so the new margins apply.
        closeButton.layoutParams = closeButtonLayoutParams
    }

    protected fun stopAnimation() {
        animationView?.cancelAnimation()
    }

    companion object

    protected fun bindTextsFromArguments() {
        // A missing key or null arguments yields null text. The keys match those written by the
        // subclasses' newInstance.
        titleView?.text = arguments?.getString("title_key")
        textView?.text = arguments?.getString("text_key")
    }
}
