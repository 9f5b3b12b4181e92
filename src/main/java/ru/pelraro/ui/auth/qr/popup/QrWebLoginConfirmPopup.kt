/*
 * Shows a confirmation dialog for a QR-code web login, using the step, extra_page and
 * account_login strings from its arguments. It overrides hooks of LeelooPopupDialog to fill the
 * title, description, avatar and two buttons, and onCreateView also fills the email line and the
 * optional warning block from the QR auth configuration. Yes finishes the host activity with
 * RESULT_OK and the login as an Intent extra, while No only dismisses. Shown, ok, cancel and
 * closed events each report the step to analytics, and closed comes from onDismiss.
 */
package ru.pelraro.ui.auth.qr.popup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.utils.Locator

class QrWebLoginConfirmPopup : LeelooPopupDialog() {

    companion object {
        @JvmStatic
        fun create(extras: Bundle) = QrWebLoginConfirmPopup().also {
            it.arguments = extras
        }
    }

    override fun getLayoutResId(): Int = R.layout.qr_confirm_popup
    /**
     * Both getters look up their object from context again on every access instead of caching it.
     */
    private val analytics: MailAppAnalytics get() = MailAppDependencies.analytics(context)
    private val configuration: Configuration get() = ConfigurationRepository.from(context).configuration
    /**
     * Each of these reads the arguments again on every use, so the popup must not lose its
     * arguments bundle.
     */
    private val step get() = arguments!!.getString("step")!!
    private val extraPage get() = arguments!!.getString("extra_page")!!
    private val login get() = arguments!!.getString("account_login")!!

    private fun highlightDomain(text: String, domain: String): CharSequence =
        with(text) {
            val idx = indexOf(domain)
            // Only the first match is bolded. For example, "go to mail.ru now" with "pelraro.ru"
            // gives idx 6 and lastIdx 13.
            val lastIdx = idx + domain.length

            // When the domain is absent, idx is -1 and the plain text is returned without any
            // span.
            if (idx != -1 && lastIdx != -1) {
                SpannableString(this)
                    .apply {
                        // Flags 0 are used, so the span carries no explicit inclusive or exclusive
                        // flag.
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            idx,
                            lastIdx,
                            0
                        )
                    }
            } else {
                this
            }
        }

    private fun onCancelClick(view: View) {
        analytics.qrWebLoginConfirmCancel(step)
        dismissAllowingStateLoss()
    }

    /**
     * The dialog is dismissed before the result is set. If the fragment is already detached,
     * activity is null and neither setResult nor finish runs.
     */
    private fun onOkClick(view: View) {
        analytics.qrWebLoginConfirmOk(step)
        dismissAllowingStateLoss()

        val extras = Intent()
        extras.putExtra("account_login", login)
        activity?.setResult(Activity.RESULT_OK, extras)
        activity?.finish()
    }

    private fun setupDomainWarning(domain: TextView) {
        val domainWarningString = "pelraro.ru".let {
            // The host of extra_page, or the whole string when it has none, is compared with "pelraro.ru".
            if ((Uri.parse(extraPage).host ?: extraPage) != it && configuration.qrAuthConfig.isShowDomainWarning) {
                highlightDomain(getString(R.string.qr_confirm_warning_domain), it)
            } else {
                null
            }
        }

        // When no warning is built, the view is left as the layout defines it.
        domainWarningString?.let {
            domain.text = it
            domain.visibility = View.VISIBLE
        }
    }

    private fun bindViews(root: ViewGroup) {
        root.findViewById<TextView>(R.id.email).text = login

        val config = configuration.qrAuthConfig

        // With the flag off, the whole warning container is hidden, and the target page and domain
        // warning are never filled.
        if (config.isShowConfirmWarning) {
            // The host is null when extra_page has no authority, as in a bare "pelraro.ru", and the
            // field is then left empty.
            root.findViewById<TextView>(R.id.target_page).text = Uri.parse(extraPage).host
            setupDomainWarning(root.findViewById(R.id.extra_suffix))
        } else {
            root.findViewById<View>(R.id.warning_container).visibility = View.GONE
        }
    }

    override fun onViewInflated() {
        analytics.qrWebLoginConfirmShown(step)
    }

    override fun hideButton(v: Button) = with(v) {
        setOnClickListener { onCancelClick(it) }
        text = getString(R.string.no)
    }

    override fun bindGotItButton(v: Button) = with(v) {
        setOnClickListener { onOkClick(it) }
        text = getString(R.string.yes)
    }

    override fun bindDescription(v: TextView) = with(v) {
        text = getString(R.string.qr_confirm_warning)
    }

    override fun bindImage(v: ImageView) {
        with(v) {
            // requireActivity throws if the fragment is not attached when the image is bound.
            requireActivity()
                .let {
                    Locator.from(it)
                        .locate(ImageLoaderRepository::class.java)
                        .getAvatarLoader(login)
                        .loadAvatar(
                            this,
                            null,
                            with(ContextWrapper) { it.wrap() },
                            null
                        )
                }
        }
    }

    override fun bindTitle(v: TextView) = with(v) {
        text = getString(R.string.qr_confirm_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is cast to ViewGroup, so a layout whose root is not a ViewGroup would
        // throw here. bindViews runs only after the base class has inflated the view.
        return (super.onCreateView(inflater, container, savedInstanceState) as ViewGroup)
            .also { bindViews(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        analytics.qrWebLoginConfirmClosed(step)
        super.onDismiss(dialog)
    }
}
