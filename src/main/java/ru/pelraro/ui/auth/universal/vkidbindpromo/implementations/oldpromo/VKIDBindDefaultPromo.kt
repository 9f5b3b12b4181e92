/*
 * A VK ID email-bind promo sheet that shows a fixed logo, a description and a bind button.
 * bindContentViews inflates three layouts into the containers from VKIDBindPromo, finds the logo
 * and button inside them, picks a day or night icon and wires the button to open the fast login
 * sheet.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.my.mail.R
import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

class VKIDBindDefaultPromo : VKIDBindPromo() {
    private lateinit var logoImageView : ImageView
    private lateinit var bindButton : ConstraintLayout

    /**
     * Must run after the three inflate calls, since these IDs exist only inside the inflated
     * layouts and the lateinit fields stay unset until this runs.
     */
    private fun bindViews() {
        logoImageView = logoContainer.findViewById(R.id.default_vkid_bind_promo_logo_imageview)
        bindButton = buttonContainer.findViewById(R.id.bind_email_to_vkid_button_default)
    }

    private fun getIconRes() : Int {
        // Masking uiMode keeps only the night bits; a null context, or any night value other than
        // YES, gives the light icon.
        val isInDarkMode = when ((context?.resources?.configuration?.uiMode)?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
        return if (isInDarkMode) ru.pelraro.mailapp.R.drawable.vkid_bind_dark_icon else ru.pelraro.mailapp.R.drawable.vkid_bind_icon
    }

    private fun setupBindButton() {
        bindButton.setOnClickListener { onBindClick(it) }
        val delegate = RegistrationAccessibilityDelegate()
        delegate.setupBindButton(bindButton)
    }

    private fun onBindClick(view : View) {
        showFastLoginSheet()
    }

    private fun setupLogo() {
        val iconRes = getIconRes()
        logoImageView.setImageResource(iconRes)
    }

    /**
     * The order matters: the views are found only after inflation, and setupLogo and
     * setupBindButton both read the lateinit fields that bindViews sets.
     */
    override fun bindContentViews() {
        layoutInflater.inflate(logoLayoutRes,logoContainer,true)
        layoutInflater.inflate(descriptionLayoutRes, descriptionContainer,true)
        layoutInflater.inflate(buttonLayoutRes,buttonContainer,true)
        bindViews()
        setupLogo()
        setupBindButton()
    }

    val buttonLayoutRes: Int
        get() = R.layout.button_view_vkid_bind_promo_default

    val descriptionLayoutRes: Int
        get() = R.layout.description_view_vkid_bind_promo_default

    val logoLayoutRes: Int
        get() = R.layout.logo_view_vkid_bind_promo_default

    companion object {

        fun create(): VKIDBindDefaultPromo = VKIDBindDefaultPromo()
    }
}
