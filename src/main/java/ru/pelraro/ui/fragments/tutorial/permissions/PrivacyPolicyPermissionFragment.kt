/*
 * Shows the privacy-policy step, with a policy message that holds links and a single OK button.
 * onCreateView inflates the layout, logs a Shown state, wires the button and fills in the message
 * text. A tap on OK logs Accepted, marks the policy as shown through SystemGoogleAccountPermission
 * and reports the step as granted to its listener. This class only ever reports a grant.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.SystemGoogleAccountPermission
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository

@AndroidEntryPoint
class PrivacyPolicyPermissionFragment : Hilt_PrivacyPolicyPermissionFragment() {

    @Inject
    lateinit var configRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var systemGoogleAccountPermission: SystemGoogleAccountPermission

    @Inject
    lateinit var licenseAgreementConfigRepository: Lazy<LicenseAgreementConfigRepository>

    private fun createPolicyMessage(view: View): Spannable {
        val context = requireContext()
        // Lazy puts off creating the repository until the message is built, and get returns the
        // same instance on later calls.
        val repository = licenseAgreementConfigRepository.get()
        val policyMessageBlock = PolicyMessageBlock(context, repository)
        return policyMessageBlock.buildPolicyText(view)
    }

    private fun setupOkButton(view: View) {
        view.findViewById<View>(R.id.policy_ok_button).setOnClickListener { onOkButtonClick(it) }
    }

    private fun onOkButtonClick(view: View) {
        analytics.sendPrivacyPolicyPermissionState("Accepted")
        systemGoogleAccountPermission.markPrivacyPolicyShown()
        notifyPermissionGranted()
    }

    private fun setupPolicyMessage(container: ViewGroup, view: View) {
        view.findViewById<TextView>(R.id.policy_message_additional_text).also {
            // The message text and its color are resolved against the parent container's theme
            // rather than the inflated view.
            it.text = createPolicyMessage(container)
            it.setTextColor(MaterialColors.getColor(container, R.attr.vkuiColorTextTertiary))
            // LinkMovementMethod is what makes the PolicyUrlSpan links respond to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.privacy_permission_fragment, container, false)
        // Shown is logged through MailAppDependencies rather than the injected analytics field,
        // and again on every view creation.
        MailAppDependencies.analytics(context).sendPrivacyPolicyPermissionState("Shown")
        setupOkButton(view)
        // container!! throws if the fragment is inflated without a parent view.
        setupPolicyMessage(container!!, view)
        return view
    }

    companion object
}
