/*
 * Bottom-sheet promo for meta-threads built on the shared promo sheet base, which calls back here
 * for the title, subtitle, agree button text, close icon tint and logo. The subtitle contains a
 * tappable link that closes the sheet and opens the smart-sort settings screen. onViewCreated
 * wires both buttons and a sheet state callback that sends analytics events. The userDragging flag
 * tells a swipe dismissal apart from a button dismissal: dragging sets it and button presses clear
 * it. A Lottie animation in the logo plays whenever the sheet settles in the collapsed state.
 */
package ru.pelraro.ui.dialogs.metathreadpromo

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.util.log.Log
import ru.pelraro.util.resolveAttributeData

class MetaThreadsPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    private var animationView: LottieAnimationView? = null
    private var userDragging = false
    private val log = Log.getLog("MetaThreadsPromoSheet")

    /**
     * Layout inflated into the logo container that the base sheet passes to addLogo.
     */
    private fun getLayoutId() = R.layout.metathreads_promo_logo

    @StringRes
    override fun getAgreeButtonText(): Int {
        return R.string.metathreads_thanks
    }

    @ColorInt
    override fun getCloseButtonTint(): Int {
        return requireContext().resolveColorAttr(R.attr.vkuiColorIconPrimary)
    }

    override fun getTitle(): Spannable {
        return SpannableString(getString(R.string.metathreads_promo_title))
    }

    override fun getSubtitle(): Spannable {
        // The link covers the first occurrence of disableLabel inside subtitle.
        val disableLabel = getString(R.string.metahreads_promo_disable_link)
        val subtitle = getString(R.string.metahreads_promo_subtitle)
        val spanIndex = subtitle.indexOf(disableLabel)
        // Despite its name, spanSize is the exclusive end index; for example, a label of length 7
        // found at index 10 gives a span from 10 to 17.
        val spanSize = disableLabel.length + spanIndex
        val spannableString = SpannableStringBuilder(subtitle)
        spannableString.setSpan(object : ClickableSpan() {

            // Hides the sheet first, then records the settings-opened event and navigates to
            // smart-sort settings.
            override fun onClick(widget: View) {
                hideSheet()
                MailAppDependencies.analytics(context).onMetaThreadsPromoSettingsOpened()
                val navigator = SettingsNavigator.openSmartSort(requireActivity())
                navigator.navigate()
            }

            // Draws the link in the accent colour with no underline.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = requireContext().resolveAttributeData(R.attr.vkuiColorTextAccent)
                textPaint.isUnderlineText = false
            }
        }, spanIndex, spanSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLayoutId(), logoContainer, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this movement method the ClickableSpan in the subtitle would not receive taps
        // and would render as inert text.
        subtitleView.movementMethod = LinkMovementMethod.getInstance()
        val analytics = MailAppDependencies.analytics(requireContext().applicationContext)
        // Both buttons clear userDragging before hiding, so the HIDDEN state that follows is not
        // reported as a swipe even if the user dragged the sheet earlier.
        closeButton.setOnClickListener {
            userDragging = false
            analytics.onMetaThreadsPromoCloseIconClicked()
            hideSheet()
        }

        agreeButton.setOnClickListener {
            userDragging = false
            analytics.onMetaThreadsPromoThanksClicked()
            hideSheet()
        }

        addBottomSheetCallback {
            onStateChanged { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // Set on any drag and stays true until a button is pressed.
                        userDragging = true
                        log.d("User being dragged MetaThreads Promo")
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Only a swipe by the user counts as swiped out, not a button press
                        if (userDragging) {
                            analytics.onMetaThreadsPromoSwipedOut()
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // The animation restarts each time the sheet returns to the collapsed
                        // state.
                        animationView?.playAnimation()
                    }
                }
            }
        }
        animationView = view.findViewById(R.id.animation_view)
        // The shown event is logged on every call to onViewCreated, so it fires again whenever the
        // view is created anew.
        MailAppDependencies.analytics(context).onMetaThreadsPromoShown()
    }
}
