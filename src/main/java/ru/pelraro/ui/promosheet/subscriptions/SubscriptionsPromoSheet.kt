/*
 * Shows a promo sheet that invites the user to manage mail subscriptions, and logs analytics for
 * when it is shown, accepted or cancelled. newInstance puts a login into the arguments, and
 * onViewCreated reads it back to open that account's SubscriptionsPromoSheetPrefs. Agreeing opens
 * the subscriptions screen, marks the choice as made in those prefs and clears cancelOnDismiss, so
 * the dismissal that follows is not also counted as a cancel.
 */
package ru.pelraro.ui.promosheet.subscriptions

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttr
import ru.pelraro.utils.bundleOf

@Suppress("unused")
@AndroidEntryPoint
class SubscriptionsPromoSheet : Hilt_SubscriptionsPromoSheet(), PromoSheet {

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var navigator: Navigator

    /**
     * Created in onViewCreated, so it stays null until the view exists, and every use goes through
     * a safe call.
     */
    private var prefs: SubscriptionsPromoSheetPrefs? = null
    /**
     * Stays true until the agree action runs, and onPreDismiss reports a cancel only while it is
     * true.
     */
    private var cancelOnDismiss = true

    override fun getTitle() = SpannableStringBuilder(getString(R.string.subscriptions_promo_sheet_title))

    override fun getSubtitle() = SpannableStringBuilder(getString(R.string.subscriptions_promo_sheet_body))

    override fun getAgreeButtonText() = R.string.subscriptions_promo_sheet_agree

    @ColorInt
    override fun getCloseButtonTint() = requireContext().getColorFromAttr(R.attr.vkuiColorTextPrimary)

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.subscriptions_promo_sheet_logo, logoContainer, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The login selects which account's keys the prefs read and write.
        val login = arguments?.getString(LOGIN_KEY).orEmpty()
        prefs = SubscriptionsPromoSheetPrefs(requireContext(), login)
        analytics.onSubscriptionsPromoShown()
    }

    override fun onAgreeAction() {
        navigator.findPathFor("portal://subscriptions").observe(
            Schedulers.mainThread(),
            PendingActionObserver(ActivityContextExecutor(requireActivity())),
        )
        prefs?.markChoiceMade()
        analytics.onManageSubscriptionsClicked("SubscriptionsPromoSheet")
        analytics.onSubscriptionsPromoAgreeClicked()
        // Cleared before super.onAgreeAction so that a dismissal coming out of that call skips the
        // cancel event.
        cancelOnDismiss = false
        super.onAgreeAction()
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        if (cancelOnDismiss) {
            analytics.onSubscriptionsPromoCancel()
        }
    }

    companion object {
        fun newInstance(login: String) = SubscriptionsPromoSheet().apply {
            arguments = bundleOf(LOGIN_KEY to login)
        }
    }
}

private const val LOGIN_KEY = "login"
