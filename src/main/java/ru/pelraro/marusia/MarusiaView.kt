/*
 * Renders the Marusia entry in account settings and carries out what the presenter asks. Until
 * bindSectionHolder runs, settingsSection is null, so showSection and hideSection do nothing. The
 * progress dialog is a tagged fragment, so after recreation binding picks up the existing one, and
 * showProgress(false) can dismiss it.
 */
package ru.pelraro.marusia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.dialogs.CircleProgressDialogFragment
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.util.reporter.AppReporter

class MarusiaView(private val activity: FragmentActivity,
                  presenterFactory: PresenterFactory) : MarusiaPresenter.View {

    private var sectionHolder: SectionHolder? = null
    private var settingsSection: AccountSettingsSection? = null
    private var progressDialog: DialogFragment? = null
    private var sectionTitleValidator: ((Boolean) -> Unit)? = null
    /**
     * Initialized after the other fields, so callbacks fired while the presenter is built find
     * those fields null rather than uninitialized.
     */
    private val presenter = presenterFactory.createMarusiaPresenter(this)

    companion object {
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
    }

    private fun handleClick(marusiaView: MarusiaView) {
        marusiaView.presenter.onClick()
    }

    override fun showErrorMessage(msg: Int) {
        AppReporter.obtain(activity).builder().withTextRes(msg).report()
    }

    override fun hideSection() {
        // With no bound section the call is ignored, and the validator is not told either.
        settingsSection?.let {
            sectionHolder?.hideSection(it)
            sectionTitleValidator?.invoke(false)
        }
    }

    override fun showSection() {
        settingsSection?.let {
            sectionHolder?.showSection(it)
            sectionTitleValidator?.invoke(true)
        }
    }

    override fun openMarusiaModule() {
        val appId = activity.getString(R.string.marusia_module_adapter_id)
        PortalKitHelper.openApp(activity, appId)
    }

    fun bindSectionHolder(sectionHolder: SectionHolder) {
        // Reuse a progress dialog that survived a configuration change
        if (progressDialog == null) {
            progressDialog = activity.supportFragmentManager
                    .findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment
        }
        this.sectionHolder = sectionHolder
        val optionInfo = OptionItemInfoFactoryCreator
                .create(activity)
                .createMarusiaItem { handleClick(this) }
        val section = AccountSettingsSection(activity, listOf(optionInfo))
        settingsSection = section
        // Each call builds a new section and adds it, and settingsSection then refers only to the
        // latest one.
        sectionHolder.addSection(section)
    }

    fun setSectionTitleValidator(validator: ((Boolean) -> Unit)?) {
        sectionTitleValidator = validator
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // The dialog is created lazily and added only when not already attached, so repeated
            // show requests do not add it twice.
            progressDialog = progressDialog ?: CircleProgressDialogFragment()
            if (!progressDialog!!.isAdded) {
                activity.supportFragmentManager.beginTransaction()
                        .add(progressDialog!!, PROGRESS_DIALOG_TAG)
                        .commit()
            }
        } else {
            // The reference is kept after dismissing, so a later show reuses the same instance and
            // adds it again once it is detached.
            progressDialog?.dismiss()
        }
    }
}
