/*
 * A personalised VK ID bind promo with the user's avatar, a bind button and agreements text.
 * create stores the avatar URL in the fragment arguments, and onCreate reads it back into
 * avatarUrl. bindContentViews inflates the layouts into the containers from VKIDBindPromo. In
 * landscape the logo area uses the default layout with a day or night icon; otherwise the avatar
 * is loaded with Glide. The agreements link opens the VK consent bottom sheet with the same URL,
 * and the bind button calls onBindClicked.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.my.mail.R
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.ui.VkAuthAgreementsView
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

class VKIDBindPersonalPromo : VKIDBindPromo() {

    companion object {
        private const val AVATAR_URL_KEY = "avatar_url_key"

        /**
         * The URL travels in the arguments Bundle because the system recreates fragments through
         * the no-argument constructor, and a field set directly would be lost.
         */
        fun create(avatarUrl: String): VKIDBindPersonalPromo {
            val promo = VKIDBindPersonalPromo()
            val arguments = Bundle()
            arguments.putString(AVATAR_URL_KEY, avatarUrl)
            promo.arguments = arguments
            return promo
        }
    }

    private lateinit var agreementsTexts: VkAuthAgreementsView
    /**
     * Nullable because only one of avatarView and logoImageView is looked up, depending on which
     * logo layout was inflated.
     */
    private var avatarView: RoundedImageView? = null
    private lateinit var bindButton: ConstraintLayout
    private var logoImageView: ImageView? = null
    private var avatarUrl: String? = null


    private fun findAgreementViews() {
        agreementsTexts =
            buttonContainer.findViewById(R.id.full_agreements_vkid_bind_promo_personal)
        bindButton = buttonContainer.findViewById(R.id.bind_email_to_vkid_button_personal)
    }

    /**
     * Landscape gives the default logo layout; portrait, any other orientation and a null context
     * give the personal one. Both logoLayoutRes and setupLogo call this, so they agree as long as
     * the orientation does not change between the two calls.
     */
    private fun resolveLogoLayout(): Int {
        val currentConfig = context?.resources?.configuration
        return if (currentConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.logo_view_vkid_bind_promo_default
        } else R.layout.logo_view_vkid_bind_promo_personal
    }

    private fun getIconRes(): Int {
        val isInDarkMode = when ((context?.resources?.configuration?.uiMode)?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
        val iconRes =
            if (isInDarkMode) ru.pelraro.mailapp.R.drawable.vkid_bind_dark_icon else ru.pelraro.mailapp.R.drawable.vkid_bind_icon
        return iconRes
    }

    private fun setupAgreements() {
        agreementsTexts.bindButtonTitle(resources.getString(R.string.bind_verb))
        agreementsTexts.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
            override fun onAgreementsClicked() {
                // avatarUrl is passed as it stands and may be null if the arguments had no URL.
                val fragment = VkConsentScreenBottomSheetFragment.newInstance(avatarUrl)
                BaseToolbarActivity.hideKeyboard(requireActivity())
                fragment.show(
                    requireActivity().supportFragmentManager,
                    "VkConsentScreenBottomSheetFragment"
                )
            }
        })

    }

    private fun loadAvatar() {
        avatarView =
            logoContainer.findViewById(R.id.personal_vkid_bind_promo_logo_imageview)
        val url = avatarUrl
        val view = avatarView
        // If either the URL or the view is missing, no image is loaded and the view keeps whatever
        // its layout sets.
        if (url != null && view != null) {
            Glide.with(view)
                .load(url)
                .into(view)
        }
    }

    private fun setupBindButton() {
        bindButton.setOnClickListener { onBindClick(it) }
    }

    private fun onBindClick(view: View) {
        onBindClicked()
    }

    private fun setDefaultLogo() {
        logoImageView = logoContainer.findViewById(R.id.default_vkid_bind_promo_logo_imageview)
        logoImageView?.setImageResource(getIconRes())
    }

    private fun setupLogo() {
        // Recomputes the layout choice instead of storing it. For example, in portrait the
        // personal layout was inflated, so the avatar view is looked up; in landscape the default
        // logo view is used.
        if (resolveLogoLayout() == R.layout.logo_view_vkid_bind_promo_personal) {
            loadAvatar()
        } else {
            setDefaultLogo()
        }
    }

    override fun bindContentViews() {
        layoutInflater.inflate(logoLayoutRes, logoContainer, true)
        layoutInflater.inflate(descriptionLayoutRes, descriptionContainer, true)
        layoutInflater.inflate(buttonLayoutRes, buttonContainer, true)
        // setupAgreements and setupBindButton use the lateinit fields set here, so these calls
        // must stay in this order after inflation.
        findAgreementViews()
        setupAgreements()
        setupLogo()
        setupBindButton()
    }

    val buttonLayoutRes: Int
        get() = R.layout.button_view_vkid_bind_promo_personal
    val descriptionLayoutRes: Int
        get() = R.layout.description_view_vkid_bind_promo_personal
    val logoLayoutRes: Int
        get() = resolveLogoLayout()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments Bundle or key leaves avatarUrl null, and loadAvatar then loads
        // nothing.
        avatarUrl = arguments?.getString(AVATAR_URL_KEY)
    }
}
