/*
 * Builds the login-and-security settings page from four parts: the generic settings list driven by
 * SecuritySettingsCreator, a Kaspersky logo and ad-info block, and the WebAuthN and VK bind blocks
 * handled by delegates. onCreateView inflates the layout and wires the list and the logo.
 * onViewCreated then reads the host activity's snackbar updater and builds both delegates on top
 * of the view. onConfigurationChanged and onDestroy forward to the VK bind delegate created there,
 * so they rely on onViewCreated having run first.
 */
package ru.pelraro.ui.fragments.settings.security

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.logo.KasperskyLogoView
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.march.viewmodel.viewModelObtainer
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindDelegate
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindDelegateImpl
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNItemDelegateImpl
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNViewModel
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.utils.CastUtils
import com.my.mail.R

@AndroidEntryPoint
class SecuritySettingsFragment : Hilt_SecuritySettingsFragment() {
    @Inject
    lateinit var kasperskyInteractor: KasperskyInteractor
    @Inject
    lateinit var analytics: MailAppAnalytics
    @Inject
    lateinit var mailFeatureProvider: MailFeatureProvider
    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    /**
     * Stays null while the WebAuthN feature is off; it is set only in setupWebAuthNBlock.
     */
    private var webAuthNDelegate: WebAuthNViewModel.ViewDelegate? = null
    private lateinit var vkBindDelegate: VkBindDelegate

    private fun setupWebAuthNBlock(view: View, snackBarUpdaterHolder: SnackBarUpdaterHolder ) {
        val container: LinearLayout = view.findViewById(R.id.web_auth_n_block)
        // When the feature is off, the block is hidden with GONE so it takes no space, and no
        // delegate is created and no analytics event is sent.
        if (isWebAuthNEnabled()) {
            container.visibility = View.VISIBLE
            // Makes accessibility services announce the whole container as a button.
            with(AccessibilityUtils) { container.setAccessibilityRole(Button::class.java) }
            analytics.onWebAuthNItemShown()
            view.findViewById<FontTextView>(R.id.settings_name).text = getString(R.string.web_auth_n_keys)
            webAuthNDelegate = WebAuthNItemDelegateImpl(
                requireActivity(),
                snackBarUpdaterHolder.snackbarUpdater,
                view,
                configurationRepository.configuration.webAuthNConfig,
                viewModelObtainer(),
                findInteractorAccessor(requireActivity()),
                analytics,
                mailFeatureProvider
            )
            // SecuritySettingsActivity fills this flag from its launching intent; when it is true,
            // the delegate is put into its loading state right away.
            if (arguments?.getBoolean("open_web_auth_n_extra_title", false) == true)
                webAuthNDelegate?.showLoading()
        } else {
            container.visibility = View.GONE
        }
    }

    private fun isWebAuthNEnabled() : Boolean = mailFeatureProvider.isFeatureEnabled(MailFeature.WEB_AUTH_N)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        vkBindDelegate.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, hence the lint suppression; the fragment framework
        // attaches the returned root later.
        @SuppressLint("InflateParams")
        val view = inflater.inflate(R.layout.security_settings_mail_fragment, null).also {
            SettingsToolbar.setTitleFromResource(requireActivity(), it, R.string.login_and_security)
        }

        val container = view.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        // Hands list rendering to the shared settings screen, with interactors scoped to this
        // fragment and rows built by SecuritySettingsCreator.
        SettingsScreen.apply(
            InteractorObtainers.forFragment(this),
            container,
            SecuritySettingsCreator(this, kasperskyInteractor, analytics)
        )

        val kasperskyContainer = view.findViewById<LinearLayout>(R.id.kaspersky_container)
        val kasperskyLogo = kasperskyContainer.findViewById<ImageView>(R.id.kaspersky_logo)
        val adInfoContainer = kasperskyContainer.findViewById<LinearLayout>(R.id.kaspersky_ad_info_container)
        val adInfoBtn = kasperskyContainer.findViewById<TextView>(R.id.ad_info_btn)
        // The ad label text is forced to lower case at runtime.
        kasperskyContainer.findViewById<TextView>(R.id.ad_title).text = getString(R.string.advertising_title).lowercase()
        val popupView = View.inflate(kasperskyLogo.context, R.layout.info_ad_popup, null)
        // Measuring with UNSPECIFIED specs lets the popup compute its natural size, so its
        // measured width and height are available to the logo view before the popup is shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val kasperskyLogoView = KasperskyLogoView(
            kasperskyContainer, adInfoContainer, kasperskyLogo, adInfoBtn, "security", popupView, true
        )
        kasperskyLogoView.setViewModel(viewModel(KasperskyLogoViewModel::class.java, kasperskyLogoView))

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        vkBindDelegate.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement SnackBarUpdaterHolder; SecuritySettingsActivity does,
        // and both delegates share its updater.
        val holder = CastUtils.checkedCast(requireActivity(), SnackBarUpdaterHolder::class.java);
        setupWebAuthNBlock(view, holder)
        vkBindDelegate = VkBindDelegateImpl(
            holder.snackbarUpdater,
            this,
            view.findViewById(R.id.vk_bind_container),
            viewModelObtainer()
        )
    }

}
