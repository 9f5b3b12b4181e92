/*
 * Drives a migration section in a mailbox section list from effects emitted by the activity-scoped
 * XmailMigrationViewModel. attach must run first: it builds the section, routes the section's
 * action and help clicks to the view model as events, and adds the section to the holder. Effects
 * that touch the section do nothing before attach. The collector started at construction turns
 * each effect into a section update, a help bottom sheet, an add-account flow or a login activity.
 * onResume forwards a resume event to the view model.
 */
package ru.pelraro.ui.xmail

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.MailApplication
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.XmailMigrationSection
import ru.pelraro.ui.fragments.mailbox.MailsFragmentAccessibilityDelegate
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.xmailmigration.XmailMigrationPromoSheetHelp
import ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel
import com.my.mail.R

class XmailSectionView(
    private val activity: FragmentActivity,
    lifecycleScope: LifecycleCoroutineScope
) {
    /**
     * Scoped to the activity, so every requester of this type in the same activity gets the same
     * instance.
     */
    private val viewModel: XmailMigrationViewModel by activity.viewModels()
    private var migrationSection: XmailMigrationSection? = null
    /**
     * detach clears only this reference, so later section effects do nothing until attach runs
     * again.
     */
    private var sectionHolder: SectionHolder? = null

    init {
        // Collection starts before attach and lasts until the given scope is cancelled; detach
        // does not stop it.
        lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                when (effect) {
                    XmailMigrationViewModel.Effect.HideSection -> refreshSection()
                    is XmailMigrationViewModel.Effect.ShowSection -> applyMigrationState(effect.canMigrate)
                    XmailMigrationViewModel.Effect.OpenHelp -> showHelpSheet()
                    is XmailMigrationViewModel.Effect.OpenLoginXmail -> openAddAccount(effect.accountName)
                    XmailMigrationViewModel.Effect.OpenXmailMigration -> startLoginActivity()
                }
            }
        }
    }

    private fun refreshSection() {
        migrationSection?.let { sectionHolder?.showSection(it) }
    }

    private fun showHelpSheet() {
        val fragmentManager = activity.supportFragmentManager
        // The tag lookup keeps a repeated help effect from stacking a second sheet.
        val existing = fragmentManager.findFragmentByTag("XmailMigrationPromoSheetHelp")
        if (existing != null) return

        val sheet = XmailMigrationPromoSheetHelp().apply {
            MailsFragmentAccessibilityDelegate().prepareBottomSheet(this, this@XmailSectionView.activity)
        }
        fragmentManager.beginTransaction()
            .add(R.id.bottom_sheet_container, sheet, "XmailMigrationPromoSheetHelp")
            .commitAllowingStateLoss()
    }

    private fun openAddAccount(accountName: String?) {
        val am = (activity.applicationContext as MailApplication).getAccountManagerWrapper()
        val extras = Bundle().apply {
            putBoolean("is_prefill_login_data", true)
            putString("add_account_login", accountName)
        }
        // No callback or handler is supplied, so the result of the add-account flow is not
        // observed here.
        am.addAccount("com.my.mail", "ru.pelraro", null, extras, activity, null, null)
    }

    private fun startLoginActivity() {
        val intent = Intent().apply {
            action = "ru.pelraro.auth.LOGIN"
            // Restricting the package makes the implicit LOGIN action resolve only inside this
            // app.
            setPackage(activity.applicationContext.packageName)
            putExtra("login_extra_xmail_migration_from", "xmail-account-settings")
        }
        activity.startActivity(intent)
    }

    private fun applyMigrationState(canMigrate: Boolean) {
        if (canMigrate) {
            migrationSection?.setTextResId(R.string.xmail_migration_button_move_xmail_label)
            migrationSection?.setActionVisible(true)
        } else {
            migrationSection?.setTextResId(R.string.xmail_migration_button_open_xmail_label)
            migrationSection?.setActionVisible(false)
        }
        migrationSection?.let { sectionHolder?.hideSection(it) }
    }

    fun attach(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        // Each attach call builds and adds a new section; a section added earlier is not removed
        // here.
        migrationSection = XmailMigrationSection(
            activity,
            OptionItemInfoFactoryCreator.create(activity).createToggleOptionItem(false) {},
            { viewModel.eventHandler(XmailMigrationViewModel.Event.OnActionClicked) },
            { viewModel.eventHandler(XmailMigrationViewModel.Event.OnHelpClicked) }
        )
        sectionHolder.addSection(migrationSection!!)
    }

    fun detach() {
        sectionHolder = null
    }

    fun onResume() {
        viewModel.eventHandler(XmailMigrationViewModel.Event.OnResume)
    }
}
