/*
 * Bottom-drawer promo that offers to turn on portal mode and reports a shown event when its view
 * is created. An optional app id is stored in the fragment arguments at construction and passed to
 * the portal manager when the user agrees.
 */
package ru.pelraro.ui.promosheet

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator

class PortalPromoSheet(activateAppId: String? = null) : BottomDrawerPromoSheet() {

    /**
     * Arguments are set here only when an id is given.
     */
    init {
        activateAppId?.let { appId -> arguments = bundleOf(TARGET_APP_ID_ARG_NAME to appId) }
    }

    companion object {
        private const val TARGET_APP_ID_ARG_NAME = "target_app_id"
    }

    /**
     * Read from the arguments on each access, so the id survives fragment recreation along with
     * them.
     */
    private val targetAppId: String?
        get() = arguments?.getString(TARGET_APP_ID_ARG_NAME)

    override fun getAgreeButtonText(): Int = R.string.portal_promo_sheet_button

    override fun getSubtitle(): Spannable =
        SpannableStringBuilder(requireContext().getString(R.string.portal_promo_sheet_subtitle))

    override fun getTitle(): Spannable =
        buildHighlightedText(R.string.portal_promo_sheet_useful, R.string.portal_promo_sheet_title)

    private fun getLogoLayoutRes(): Int = R.layout.portal_promo_logo_container

    override fun onAgreeAction() {
        super.onAgreeAction()
        val portalManager = Locator.locate(activity, PortalManager::class.java)
        // A null or empty id activates portal mode without an app id. Only a non-empty id is
        // passed on.
        targetAppId?.let { appId ->
            if (appId.isNotEmpty()) {
                portalManager.activatePortalMode(appId)
            } else {
                portalManager.activatePortalMode()
            }
        } ?: portalManager.activatePortalMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MailAppDependencies.analytics(context).onPortalModePromoDialogShown()
    }

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLogoLayoutRes(), logoContainer, true)
    }
}
