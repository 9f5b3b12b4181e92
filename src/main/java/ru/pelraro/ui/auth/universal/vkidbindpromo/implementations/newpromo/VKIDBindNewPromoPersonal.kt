/*
 * Personal promo variant that greets the user by first name and shows an avatar and agreements
 * text. bindContentViews first stores avatarUrl and firstName from the arguments, because the
 * avatar load, the button label and the agreements listener all use them. It then inflates the
 * three layouts, looks up the views and runs the setup steps before applying close and handle
 * visibility. newInstance writes Params into the Bundle under the keys that are read back here.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment

import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate
import ru.pelraro.ui.VkAuthAgreementsView

class VKIDBindNewPromoPersonal : VKIDBindNewPromo() {
    override fun bindContentViews() {
        // These are kept as fields rather than locals, because the agreements click listener reads
        // avatarUrl later, when the user taps.
        avatarUrl = arguments?.getString("avatar_url_key")
        firstName = arguments?.getString("firstname_key")
        // Bundle.getBoolean returns false for a missing key, so the ?: defaults apply only when
        // arguments is null.
        val isCloseVisible = arguments?.getBoolean("close_visibility_key") ?: true
        val isHandleVisible = arguments?.getBoolean("handle_view_visibility_key") ?: false

        layoutInflater.inflate(logoLayoutRes, logoContainer, true)
        layoutInflater.inflate(descriptionLayoutRes, descriptionContainer, true)
        layoutInflater.inflate(buttonLayoutRes, buttonContainer, true)

        // This must follow inflation and precede the setup calls. agreementsTexts and bindButton
        // are lateinit, and setupAgreements and setupBindButton would throw if they were unset.
        findPromoViews()
        setupAvatar()
        setupBindButton()
        bindTextsFromArguments()
        setupAgreements()
        configureCloseButton()
        closeButton.visibility = if (isCloseVisible) View.VISIBLE else View.GONE
        handleView.visibility = if (isHandleVisible) View.VISIBLE else View.GONE
    }

    private fun setupAgreements() {
        val buttonText = resources.getString(R.string.vk_bind_email_continue_verb)
        // The agreements view gets the same verb the user taps, so its text can refer to that
        // button.
        agreementsTexts.bindButtonTitle(buttonText)
        agreementsTexts.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
            override fun onAgreementsClicked() {
                val agreementsFragment = VkConsentScreenBottomSheetFragment.newInstance(avatarUrl)
                // The keyboard is hidden before the consent bottom sheet is shown over the
                // activity, with the class name as its fragment tag.
                BaseToolbarActivity.hideKeyboard(requireActivity())
                agreementsFragment.show(requireActivity().supportFragmentManager, "VkConsentScreenBottomSheetFragment")
            }
        })
    }

    private fun setupAvatar() {
        stopAnimation()

        avatarView?.let { imageView ->
            val imageLoader = viewModel.getImageLoader(requireContext())
            imageLoader?.loadWithOptionsCached(
                avatarUrl,
                BaseBitmapDownloadedCallback(imageView),
                RequestOptions(),
                ContextWrapper.wrap(imageView),
                null
            )
        }
    }


    protected open fun findPromoViews() {
        // The assigned view must exist in the button layout, since a null result cannot be stored
        // in this non-null property.
        agreementsTexts = buttonContainer.findViewById(R.id.full_agreements_vkid_bind_promo_personal)
        bindButton = buttonContainer.findViewById(R.id.btnVkIdAuth)
        animationView = view?.findViewById(R.id.animation_view)
        titleView = view?.findViewById(R.id.vTitle)
        textView = view?.findViewById(R.id.vText)
        avatarView = view?.findViewById(R.id.vAvatarImage)
    }

    protected open fun setupBindButton() {
        // The label is the TextView inside bindButton, and firstName is passed as the format
        // argument of the string resource.
        bindButton.findViewById<TextView>(R.id.vText).text =
            resources.getString(R.string.promo_vkid_new_bind_email_button_personal_action, firstName)

        bindButton.setOnClickListener {
            onBindClicked()
        }

        RegistrationAccessibilityDelegate().setupBindButton(bindButton, true)
    }

    open val buttonLayoutRes: Int
        get() = R.layout.button_view_vkid_bind_new_promo_personal

    /**
     * These are filled by bindContentViews and findPromoViews.
     */
    private var avatarUrl: String? = null
    private var firstName: String? = null
    private lateinit var agreementsTexts: VkAuthAgreementsView
    private var avatarView: ImageView? = null

    data class Params(
        val title: String,
        val text: String,
        val avatarUrl: String,
        val firstName: String,
        val isCloseVisible: Boolean,
        val isHandleViewVisible: Boolean
    )

    companion object {
        /**
         * Each Params field goes under the key that bindContentViews or bindTextsFromArguments
         * reads back.
         */
        fun newInstance(params: Params): VKIDBindNewPromoPersonal {
            val fragment = VKIDBindNewPromoPersonal()
            val arguments = Bundle()

            arguments.putString("title_key", params.title)
            arguments.putString("text_key", params.text)
            arguments.putString("avatar_url_key", params.avatarUrl)
            arguments.putString("firstname_key", params.firstName)
            arguments.putBoolean("close_visibility_key", params.isCloseVisible)
            arguments.putBoolean("handle_view_visibility_key", params.isHandleViewVisible)
            fragment.arguments = arguments

            return fragment
        }
    }
}
