/*
 * Default promo variant. bindContentViews inflates the logo, description and button layouts into
 * the inherited containers and looks up the views. It then stops the animation, wires the button
 * to showFastLoginSheet, fills the texts, styles the close button and finally applies the
 * visibility flags from the arguments. newInstance packs Params into the argument Bundle under the
 * same keys that are read back here.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo

import android.os.Bundle
import android.view.View

import com.my.mail.R

import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate

class VKIDBindNewPromoDefault : VKIDBindNewPromo() {
    override fun bindContentViews() {
        // Bundle.getBoolean returns false for an absent key, so the ?: fallbacks apply only when
        // arguments is null.
        val isCloseVisible = arguments?.getBoolean("close_visibility_key") ?: true
        val isHandleVisible = arguments?.getBoolean("handle_view_visibility_key") ?: false

        layoutInflater.inflate(logoLayoutRes, logoContainer, true)
        layoutInflater.inflate(descriptionLayoutRes, descriptionContainer, true)
        layoutInflater.inflate(buttonLayoutRes, buttonContainer, true)

        // This must run after inflation and before setupBindButton, which reads the lateinit
        // bindButton.
        findPromoViews()
        stopAnimationView()
        setupBindButton()
        bindTextsFromArguments()
        configureCloseButton()
        // Visibility is set after configureCloseButton, so a hidden close button is still
        // restyled.
        closeButton.visibility = if (isCloseVisible) View.VISIBLE else View.GONE
        handleView.visibility = if (isHandleVisible) View.VISIBLE else View.GONE
    }

    private fun stopAnimationView() {
        stopAnimation()
    }

    protected open fun findPromoViews() {
        // bindButton is searched only in buttonContainer, while the other views are searched in
        // the whole fragment view.
        bindButton = buttonContainer.findViewById(R.id.btnVkIdAuth)
        animationView = view?.findViewById(R.id.animation_view)
        titleView = view?.findViewById(R.id.vTitle)
        textView = view?.findViewById(R.id.vText)
    }

    protected open fun setupBindButton() {
        bindButton.setOnClickListener {
            showFastLoginSheet()
        }

        RegistrationAccessibilityDelegate().setupBindButton(bindButton)
    }

    open val buttonLayoutRes: Int
        get() = R.layout.button_view_vkid_bind_new_promo_default

    data class Params(
        val title: String,
        val text: String,
        val isCloseVisible: Boolean,
        val isHandleViewVisible: Boolean
    )

    companion object {
        fun newInstance(params: Params): VKIDBindNewPromoDefault {
            val fragment = VKIDBindNewPromoDefault()
            val arguments = Bundle()

            arguments.putString("title_key", params.title)
            arguments.putString("text_key", params.text)
            arguments.putBoolean("close_visibility_key", params.isCloseVisible)
            arguments.putBoolean("handle_view_visibility_key", params.isHandleViewVisible)
            fragment.arguments = arguments

            return fragment
        }
    }
}
