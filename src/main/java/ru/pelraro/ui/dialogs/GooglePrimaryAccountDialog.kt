/*
 * Shows a non-cancellable privacy policy dialog and reports when the user accepts it.
 * onViewCreated fills both policy texts, fits the width, clears surrounding backgrounds, wires the
 * OK button and logs a Shown event. OK logs Accepted, marks the policy as shown, sends
 * GoogleAccountPermissionDialogResult and dismisses. The license agreement repository is injected
 * lazily and fetched only when the additional text is built.
 */
package ru.pelraro.ui.dialogs

import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.navigation.sendResult
import ru.pelraro.ui.SystemGoogleAccountPermission
import ru.pelraro.ui.fragments.tutorial.permissions.PolicyMessageBlock
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository

@AndroidEntryPoint
class GooglePrimaryAccountDialog : Hilt_GooglePrimaryAccountDialog() {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var systemGoogleAccountPermission: SystemGoogleAccountPermission

    @Inject
    lateinit var licenseAgreementConfigRepository: dagger.Lazy<LicenseAgreementConfigRepository>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // Back presses and outside taps do not close the dialog, so it closes through the OK
        // handler's dismiss.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the context in the MailRu style so the layout's themed attributes resolve against
        // it.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.MailRu))
        val resource = R.layout.google_primary_account_dialog
        return themedInflater.inflate(resource, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        bindPolicyMessage(view)
        setupAdditionalText(view)
        limitMinimumWidth(view)
        clearBackgrounds(view)
        setupOkButton(view)
        analytics.sendSystemGoogleAccountPermissionState("Shown")
    }

    private fun bindPolicyMessage(view: View) {
        // The policy string is a format pattern whose placeholder receives the app label.
        view.findViewById<TextView>(R.id.policy_message_text).text = String.format(
            getString(R.string.permission_policy_message),
            getString(R.string.app_label_mail)
        )
    }

    private fun setupAdditionalText(view: View) {
        view.findViewById<TextView>(R.id.policy_message_additional_text).apply {
            text = buildAdditionalText(view)
            setTextColor(MaterialColors.getColor(view, R.attr.vkuiColorTextTertiary))
            // Without this movement method, clickable spans in the built policy text would not
            // respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun limitMinimumWidth(view: View) {
        // A minimum width wider than the screen is dropped so the dialog can shrink to fit. For
        // example, a 400px minimum on a 360px screen becomes 0.
        if (view.minimumWidth > resources.displayMetrics.widthPixels) {
            view.minimumWidth = 0
        }
    }

    private fun clearBackgrounds(view: View) {
        // Clears the window root and direct parent backgrounds so only the layout's own background
        // shows. The cast needs the parent to be a ViewGroup.
        view.rootView.background = null
        (view.parent as ViewGroup).background = null
    }

    private fun setupOkButton(view: View) {
        view.findViewById<View>(R.id.policy_ok_button).setOnClickListener { onOkClicked(it) }
    }

    private fun onOkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        analytics.sendSystemGoogleAccountPermissionState("Accepted")
        systemGoogleAccountPermission.markPrivacyPolicyShown()
        sendResult(GoogleAccountPermissionDialogResult)
        dismiss()
    }

    private fun buildAdditionalText(view: View): Spannable {
        // Calling get() on the lazy wrapper obtains the repository here, on first use.
        val policyMessageBlock = PolicyMessageBlock(
            context = requireContext(),
            licenseAgreementConfigRepository = licenseAgreementConfigRepository.get()
        )
        return policyMessageBlock.buildPolicyText(
            view = view
        )
    }
}
