/*
 * A promo dialog that invites the user to add another mailbox. When its argument flag is set, it
 * looks for a Google account on the device that is not yet among the app's logins. If one is
 * found, the subtitle names it in bold and the action button adds it through OAuth; otherwise the
 * button starts the generic add-account flow. The action button, the background and the settings
 * circle each log their own event, set actionTaken and dismiss, so onDismiss logs a plain
 * dismissal only when none of them fired. onCreate must run before onCreateView, which uses
 * mailAppAnalytics.
 */
package ru.pelraro.ui.multiaccpromo

import android.accounts.Account
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.BaseMailPromoteDialog
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Log
import ru.pelraro.utils.CastUtils

class MultiAccPromo : BaseMailPromoteDialog(), PromoSheet {

    companion object {
        private const val IS_EMAIL_PROMO_ENABLED = "is_email_promo_enabled"
        private const val INITIAL_STICKY_MIN = 3
        private const val INITIAL_STICKY_LEN = 15

        /**
         * The flag goes into the fragment arguments rather than a field, so onCreateView can read
         * it after the fragment is recreated.
         */
        fun newInstance(isEmailPromoEnabled: Boolean): MultiAccPromo {
            val fragment = MultiAccPromo()
            val args = Bundle()
            args.putBoolean(IS_EMAIL_PROMO_ENABLED, isEmailPromoEnabled)
            fragment.arguments = args
            return fragment
        }
    }

    private val log = Log.getLog("MultiAccPromo")

    private var navDrawerResolver: NavDrawerResolver? = null

    private lateinit var mailAppAnalytics: MailAppAnalytics

    /**
     * Set by each click handler before dismiss(), so onDismiss can tell a handled close from a
     * plain one.
     */
    private var actionTaken = false

    /**
     * Non-null switches the dialog into add-this-account mode; null means the generic login flow.
     */
    private var selectedAccount: Account? = null

    private val accessibilityDelegate = MultiAccPromoAccessibilityDelegate()

    /**
     * Takes the first "com.google" account whose name matches no profile login and overwrites
     * selectedAccount, leaving it null when there is none.
     */
    private fun selectNotAddedAccount(ctx: Context) {
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(ctx)
        val googleAccounts = accountManagerWrapper.getExternalAccountsByType("com.google")
        val loginProfiles = CommonDataManager.from(ctx).accounts
        val logins = loginProfiles.map { it.login }

        var accountInfo: Account? = null

        for (account in googleAccounts) {
            if (!logins.contains(account.name)) {
                accountInfo = account
                break
            }
        }
        selectedAccount = accountInfo
        log.d("Found not added account: ${selectedAccount != null}")
    }

    private fun bindAccountSubtitle(accountInfo: Account, rootView: View) {
        val accountName = accountInfo.name
        val atIndex = accountName.lastIndexOf("@")

        // Long local parts are shortened with an ellipsis right before the "@"
        val accountText = if (atIndex > INITIAL_STICKY_LEN) {
            // Keeps at most 15 characters before the ellipsis but cuts at least 3: with "@" at
            // index 20, removeLen is 5 and chars 15..19 are replaced; with "@" at 17, removeLen 2
            // is raised to 3, so chars 14..16 go. A name without "@" gives index -1 and stays
            // whole.
            val removeLen = atIndex - INITIAL_STICKY_LEN
            val to = atIndex
            val from = if (removeLen < INITIAL_STICKY_MIN) INITIAL_STICKY_MIN else removeLen
            accountName.replaceRange((to - from), to, "…").toString()
        } else {
            accountName
        }

        val subtitleTextString = getString(R.string.multiacc_promo_add_email, accountText)
        // The bold span covers the first occurrence of the possibly shortened address inside the
        // formatted string.
        val startIndex = subtitleTextString.indexOf(accountText)

        val subtitleText: Spannable = SpannableStringBuilder(subtitleTextString)
        subtitleText.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            startIndex + accountText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val subtitleTextView = rootView.findViewById<TextView>(R.id.subtitle_text)
        subtitleTextView?.setText(subtitleText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Returns without doing anything when the application context is not MailApplication or it has
     * no account manager wrapper.
     */
    private fun openSidebarLogin() {
        val context = activity?.applicationContext as? MailApplication ?: return
        val accountManagerWrapper = context.accountManagerWrapper
        accountManagerWrapper?.let {
            val result = Bundle()
            result.putString("extra_login_from", "Sidebar")
            it.addAccount(
                "com.my.mail",
                "ru.pelraro",
                null,
                result,
                activity,
                null,
                null
            )
        }
    }

    /**
     * The extras request an OAuth Google login for the given address, skip the service chooser and
     * hide the start UI, so the flow goes straight to that account.
     */
    private fun addExternalAccount(notInProfilesAccount: Account) {
        val context = requireContext().applicationContext

        val accountManagerWrapper = (context as MailApplication).accountManagerWrapper
        accountManagerWrapper?.let {
            val result = Bundle()
            result.putString("mailru_accountType", Authenticator.Type.OAUTH.toString())
            result.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.GOOGLE.name)
            result.putString("add_account_login", notInProfilesAccount.name)
            result.putBoolean("is_login_existing_account", false)
            result.putBoolean("skip_service_chooser", true)
            result.putBoolean("proxy_auth_restore_params", true)
            result.putBoolean("is_hide_ui_on_start", true)
            result.putString("selected_account", notInProfilesAccount.name)
            result.putString("extra_login_from", "Sidebar")
            it.addAccount(
                "com.my.mail",
                "ru.pelraro",
                null,
                result,
                requireActivity(),
                null,
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken once from the host activity; only the settings circle handler uses it.
        navDrawerResolver = CastUtils.checkedCast(activity, NavDrawerResolver::class.java)
        mailAppAnalytics = MailAppDependencies.analytics(requireContext().applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without the flag the lookup is skipped, selectedAccount stays null and the dialog stays
        // in generic mode.
        if (arguments?.getBoolean(IS_EMAIL_PROMO_ENABLED) == true) {
            context?.applicationContext?.let { c ->
                selectNotAddedAccount(c)
            }
        }

        // Fixed here and sent with every analytics event of this dialog.
        val isEmailAddMode = selectedAccount != null
        val view = inflater.inflate(R.layout.multiacc_promo, container, false)
        selectedAccount?.let {
            bindAccountSubtitle(it, view)
        }

        val accessibilityCloseButton = view.findViewById<View>(R.id.acsessibility_only_close_button)
        // This close path leaves actionTaken false, so onDismiss still logs it as a dismissal.
        accessibilityDelegate.bindCloseButton(accessibilityCloseButton) {
            log.d("OnClicked Accessibility Close")
            dismiss()
        }

        val actionButton = view.findViewById<Button>(R.id.action_button)
        actionButton?.let {
            if (selectedAccount != null) {
                actionButton.text = actionButton.context.getString(R.string.multiacc_promo_add_email_button)
            }

            // Adds the preselected account when there is one; the elvis branch falls back to the
            // generic login flow.
            actionButton.setOnClickListener {
                selectedAccount?.let {
                    addExternalAccount(it)
                } ?: openSidebarLogin()
                mailAppAnalytics.onMultiAccPromoTryClicked(isEmailAddMode)
                actionTaken = true
                dismiss()
            }
        }

        val clickOutsideArea = view.findViewById<View>(R.id.promo_container)
        clickOutsideArea.setOnClickListener {
            log.d("OnClickedOutside")
            mailAppAnalytics.onMultiAccPromoBackgroundClicked(isEmailAddMode)
            actionTaken = true
            dismiss()
        }

        val settingsView = view.findViewById<View>(R.id.account_settings_button)
        settingsView?.setOnClickListener(){
            log.d("OnCircleClicked")
            // The drawer is refreshed only when a drawer delegate exists and reports the account
            // drawer closed; a null resolver or delegate skips it.
            navDrawerResolver?.takeIf { it.drawerDelegate?.isAccountDrawerOpen() == false }?.refreshDrawer()
            mailAppAnalytics.onMultiAccPromoCircleClicked(isEmailAddMode)
            actionTaken = true
            dismiss()
        }

        // savedInstanceState is null only on first creation, so recreating the view, e.g. on
        // rotation, logs no second shown event.
        val isShowEvent = savedInstanceState == null
        if (isShowEvent) {
            mailAppAnalytics.onMultiAccPromoShown(isEmailAddMode)
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // selectedAccount != null matches the isEmailAddMode value used by the other events.
        if (!actionTaken) {
            mailAppAnalytics.onMultiAccPromoDismissed(selectedAccount != null)
        }
    }
}
