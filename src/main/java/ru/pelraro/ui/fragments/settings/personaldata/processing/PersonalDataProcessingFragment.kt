/*
 * Shows one list made of an explanatory message, a set of toggle rows per mailbox profile and a
 * privacy-policy button, joined by a ConcatAdapter. Toggles and the button click go to the
 * presenter, which answers through the View methods here: loading dialog, profile list, URL
 * opening and error reports. onCreateView must run before onViewCreated, since the latter wires
 * the presenter and the toggle listener onto the adapter built there.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.dialogs.SimpleProgressDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.uikit.adapter.OneViewAdapter
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.safeutils.PackageManagerUtil

class PersonalDataProcessingFragment : AbstractAccessFragmentCore(), PersonalDataProcessingSettingsAdapter.OnItemToggleListener, PersonalDataProcessingPresenter.View {

    companion object {
        private const val LOADING_DIALOG_TAG = "tag_loading_progress_dialog"
    }

    private lateinit var presenter: PersonalDataProcessingPresenter
    private lateinit var adapter: PersonalDataProcessingSettingsAdapter
    // The dialog last shown: hideLoading dismisses it also while its commit is pending (a READY that comes at once).
    private var loadingDialog: SimpleProgressDialog? = null

    private fun onPrivacyPolicyClicked(
        view: View
    ) {
        presenter.onPrivacyPolicyClick()
    }

    override fun onNewsletterToggled(checked: Boolean, profile: MailboxProfile) {
        presenter.onAgreeChanged(checked, profile)
    }

    override fun onProcessingToggled(checked: Boolean, profile: MailboxProfile) {
        presenter.onProcessingChanged(checked, profile)
    }

    override fun showLoading() {
        // Not cancelable, so the user cannot close it by back or outside touch; it is added to the
        // activity's fragment manager under LOADING_DIALOG_TAG so hideLoading can find it by that
        // tag.
        loadingDialog = SimpleProgressDialog().apply {
            isCancelable = false
        }.also { it.show(requireActivity().supportFragmentManager, LOADING_DIALOG_TAG) }
    }

    override fun showProfiles(profiles: List<PersonalDataProcessingInfo>) {
        adapter.setAccounts(profiles)
    }

    override fun hideLoading() {
        // With no dialog added yet, the one last shown is dismissed (a dismissed one again is a no-op). Dismissing with state
        // loss also works after the activity state is saved.
        val dialog = requireActivity().supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) as? SimpleProgressDialog ?: loadingDialog
        dialog?.dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root takes no layout params from the container.
        val root: View = inflater.inflate(R.layout.personal_data_processing, null)
        val list: RecyclerView = root.findViewById(R.id.list)
        adapter = PersonalDataProcessingSettingsAdapter()
        val dataIconAdapter: OneViewAdapter = OneViewAdapter(R.layout.pref_explain_message)
        val privacyPolicyButtonAdapter = OneViewAdapter(R.layout.pref_privacy_settings_btn_container, viewSetup = {
            it.findViewById<View>(R.id.open_private_policy_btn).setOnClickListener(::onPrivacyPolicyClicked)
        })
        // The adapter order sets the screen from top to bottom: message, account toggles, then the
        // policy button.
        list.adapter = ConcatAdapter(
            dataIconAdapter,
            adapter,
            privacyPolicyButtonAdapter
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lateinit presenter and the toggle listener are set only once the view exists; the
        // toggle and click handlers that call presenter rely on this having run.
        presenter = presenterFactory.createPersonalDataProcessingPresenter(this)
        adapter.setOnItemToggleListener(this)
    }

    override fun openUrl(url: String) {
        val intent: Intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // A null result, including one mapped from an error by onErrorReturn, means no activity is
        // started and a no-browser message is reported instead.
        if (PackageManagerUtil.from(requireContext().applicationContext).resolveComponent(intent).onErrorReturn(null).perform() != null) {
            startActivity(intent)
        } else {
            AbstractErrorReporter.obtain(requireContext()).builder().withTextRes(R.string.no_browser_to_open_link).report();
        }
    }

    override fun showError() {
        AbstractErrorReporter.obtain(requireContext()).builder().withTextRes(R.string.operation_unsuccess).report()
    }
}
