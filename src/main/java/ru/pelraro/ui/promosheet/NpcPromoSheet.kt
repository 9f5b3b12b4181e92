/*
 * Bottom-drawer promo that shows a title and subtitle from its fragment arguments and offers to
 * open the change-password screen. create puts the title, subtitle and type into the arguments.
 * onViewCreated appends the type to the analytics key, and the shown, click and close events are
 * all reported under that key. A close event is sent only when the button was not pressed.
 */
package ru.pelraro.ui.promosheet

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.util.log.Log

class NpcPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    private var promoClicked = false
    /**
     * Starts as "npc". onViewCreated appends the type argument, so type "3" gives the key "npc3".
     */
    private var promoTypeKey = "npc"

    companion object {
        private val LOG = Log.getLog("NpcPromoSheet")
        private const val NPC_TITLE = "extra_npc_title"
        private const val NPC_SUBTITLE = "extra_npc_subtitle"
        private const val NPC_ARRAY_INDEX = "extra_npc_type"
        /**
         * Written into every saved state so that a restored sheet can be told apart from one shown
         * for the first time.
         */
        private const val PROMO_RECREATED = "extra_promo_recreated"

        /**
         * Packs the title, subtitle and type into the arguments that getTitle, getSubtitle and
         * onViewCreated read back.
         */
        fun create(title: String, subtitle: String, npcType: String): NpcPromoSheet {
            return NpcPromoSheet().apply {
                arguments = bundleOf(
                    NPC_TITLE to title,
                    NPC_SUBTITLE to subtitle,
                    NPC_ARRAY_INDEX to npcType
                )
            }
        }
    }

    override fun getAgreeButtonText() = R.string.promo_npc_button
    private fun getLogoLayoutRes() = R.layout.npc_promo_sheet_logo
    override fun getTitle(): Spannable = SpannableStringBuilder(arguments?.getString(NPC_TITLE))
    override fun getSubtitle(): Spannable = SpannableStringBuilder(arguments?.getString(NPC_SUBTITLE))
    override fun getCloseButtonTint() = resolveColorAttr(requireContext(), R.attr.vkuiColorIconPrimary)

    override fun onAgreeAction() {
        super.onAgreeAction()
        // Set before navigating so that a later onPreDismiss skips the close event for this sheet.
        promoClicked = true
        LOG.d("Click button with Change Password on $promoTypeKey")
        val activity = requireActivity()
        SettingsNavigator.openChangePassword(activity, promoTypeKey).navigate()
        MailAppDependencies.analytics(context).onNpcPromoSheetClickChangePass(promoTypeKey)
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        if (!promoClicked) {
            MailAppDependencies.analytics(context)
                .onNpcPromoSheetClosed(promoTypeKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PROMO_RECREATED, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        promoTypeKey += arguments?.getString(NPC_ARRAY_INDEX) ?: ""
        LOG.d("Npc PromoSheet type $promoTypeKey showing")
        // The result is null only when savedInstanceState itself is null, which happens on a first
        // creation. Any restored bundle yields a non-null Boolean, so the shown event is not sent
        // again.
        if (savedInstanceState?.getBoolean(PROMO_RECREATED) == null) {
            MailAppDependencies.analytics(context)
                .onNpcPromoSheetShown(promoTypeKey)
        }
    }

    override fun addLogo(logoContainer: ViewGroup) {
        val context = requireContext()
        // In landscape the logo container gets weight 0.5 before the logo is inflated. The cast
        // requires the container's layout params to be LinearLayout params.
        if (SystemUtils.isLandscape(context)) {
            val lpWeight = logoContainer.layoutParams as LinearLayout.LayoutParams
            lpWeight.weight = 0.5f
            logoContainer.layoutParams = lpWeight
        }
        layoutInflater.inflate(getLogoLayoutRes(), logoContainer, true)
    }
}
