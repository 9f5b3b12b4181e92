/*
 * Shows a bottom-drawer promo whose title and subtitle come from the fragment arguments written by
 * newInstance. It also supplies the drawer's background and button colors and inflates a logo into
 * the container the base sheet provides. The sheet reports three analytics events: shown when its
 * view is created, confirm when the agree button is used, and dismissed when it closes. The
 * confirmed flag links onAgreeAction to onPreDismiss, so a close that follows a confirmation is
 * not also reported as a dismissal.
 */
package ru.pelraro.ui.promosheet.marusia

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.utils.bundleOf

class MarusiaPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    /**
     * Starts false on every new instance and is set only by onAgreeAction. onPreDismiss reads it
     * to tell a confirmed close from a plain dismissal.
     */
    private var confirmed: Boolean = false

    /**
     * Deep link that is routed through the Portal router when the user agrees.
     */
    private val eventUri: Uri =
        Uri.parse("portal://Marusia/intent/event?event=audio_mail_promo2023")

    @LayoutRes
    private fun getLogoLayoutId(): Int = R.layout.marusia_promo_popup_logo_container

    private fun setTextColorRes(textView: TextView, @ColorRes id: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, id))
    }

    override fun getBackgroundColor(): Int =
        ContextCompat.getColor(requireContext(), R.color.marusia_promo_popup_container_background)

    /**
     * Missing arguments or a missing key give an empty title rather than null, and getSubtitle
     * behaves the same way.
     */
    override fun getTitle(): Spannable =
        SpannableString(arguments?.getString(TITLE) ?: "")

    override fun getSubtitle(): Spannable =
        SpannableString(arguments?.getString(SUBTITLE) ?: "")

    override fun getAgreeButtonText(): Int = R.string.marusia_promo_popup_button_text

    override val agreeButtonTint: Int
        get() = ContextCompat.getColor(requireContext(), R.color.marusia_promo_popup_button_color)

    /**
     * The shown event is logged every time onViewCreated runs, after both text views are
     * recolored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTextColorRes(titleView, R.color.marusia_promo_popup_text_color)
        setTextColorRes(subtitleView, R.color.marusia_promo_popup_text_color)
        with(MailAppDependencies.analytics(context)) {
            onMarusiaPromoShown()
        }
    }

    /**
     * attachToRoot is true, so the inflated logo is added straight into logoContainer and nothing
     * else needs to attach it.
     */
    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLogoLayoutId(), logoContainer, true)
    }

    /**
     * The flag is set before routing and logging, so the pre-dismiss step that follows skips the
     * dismissal event.
     */
    override fun onAgreeAction() {
        super.onAgreeAction()
        confirmed = true
        Portal.getRouter().route(eventUri)
        with(MailAppDependencies.analytics(context)) {
            onMarusiaPromoConfirmClicked()
        }
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        // Only closes without a prior confirmation count as dismissals.
        if (!confirmed) {
            with(MailAppDependencies.analytics(context)) {
                onMarusiaPromoDismissed()
            }
        }
    }

    companion object {
        /**
         * Title and subtitle travel in the arguments bundle, which the framework restores with the
         * fragment, so getTitle and getSubtitle can still read them after recreation.
         */
        fun newInstance(title: String, subtitle: String): MarusiaPromoSheet {
            return MarusiaPromoSheet().apply {
                arguments = bundleOf(
                    TITLE to title,
                    SUBTITLE to subtitle
                )
            }
        }

        private const val TITLE = "MarusiaPromoSheet.TITLE"
        private const val SUBTITLE = "MarusiaPromoSheet.SUBTITLE"
    }
}
