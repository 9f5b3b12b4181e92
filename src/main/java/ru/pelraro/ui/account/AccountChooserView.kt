/*
 * Drives the account part of a navigation drawer header: a horizontal account carousel, the
 * current login and name, and add-account and log-out options. The presenter is created during
 * construction and calls back into showAccounts and closeScreen. Adapter clicks come back through
 * onItemClick to presenter.selectAccount. bindHeader must run before refreshAccounts or any
 * recycler use, because it sets accountLabelSectionView and accountsRecycler. Subclasses supply
 * accountsAdapter and may replace the layout manager, the decoration, the snap helper and how
 * details are shown.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelView
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.AccountsDecorator
import ru.pelraro.ui.fragments.adapter.CarouselLayoutManager
import ru.pelraro.ui.fragments.adapter.LeelooAccountsAdapter
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SnappyRecyclerHelper
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.util.DisplayUtils

abstract class AccountChooserView(
    accountSelectionListener: AccountSelectionListener,
    context: Context,
    fragment: Fragment,
    activity: FragmentActivity,
    presenterFactory: PresenterFactory,
    private val navigator: ViewNavigator,
    private val navDrawerResolver: NavDrawerResolver,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) : AccountChooserPresenter.View,
    AccountLabelPresenter.View,
    OnItemClickListenerComposite<MailboxProfile> {

    val context: Context = context

    open val fragment: Fragment = fragment

    val activity: FragmentActivity = activity

    private val presenterFactory: PresenterFactory = presenterFactory

    protected lateinit var accountsRecycler: RecyclerView

    /**
     * setupRecycler installs this instance on the recycler, and updateCurrentAvatar and the
     * default snap helper query it. An override must therefore return one stable instance.
     */
    open val layoutManager: LinearLayoutManager =
        CarouselLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    open val itemDecoration: RecyclerView.ItemDecoration = AccountsDecorator()

    abstract val accountsAdapter: AccountsAdapter
    private var loginView: TextView? = null
    private var nameView: TextView? = null
    private lateinit var accountLabelSectionView: AccountLabelView

    /**
     * The presenter is created while the base class is being constructed, so it receives this view
     * before subclass properties are initialised.
     */
    private val accountChooserPresenter =
        presenterFactory.createAccountChooserPresenter(this, accountSelectionListener)

    private fun trackAddAccount() {
        analytics.addAccountFromSignOutSection()
    }

    protected fun trackNewAccountClick() {
        analytics.folderListNewAccountClick()
    }

    fun updateAccountsView() {
        accountChooserPresenter.updateView()
    }

    /**
     * Null items are ignored; the presenter decides whether the choice is new.
     */
    override fun onItemClick(item: MailboxProfile?, view: View?) {
        if (item != null) {
            accountChooserPresenter.selectAccount(item)
        }
    }

    /**
     * Copies the clicked profile's login to the clipboard with a toast, then asks the drawer to
     * update its state.
     */
    override fun onEmailCopy(item: MailboxProfile?, adapterView: View?) {
        CopyToClipboardListener(R.string.clipboard_label_email, item?.login, R.string.copied_to_clipboard_toast_email).copyAndNotify(context)
        navDrawerResolver.updateDrawerState()
    }

    /**
     * The header must contain the login, name and accounts recycler views.
     */
    open fun bindHeader(header: View) {
        loginView = header.findViewById(R.id.current_account_login)
        nameView = header.findViewById(R.id.current_account_name)
        accountLabelSectionView = AccountLabelView(this, presenterFactory)
        setupRecycler(header)
    }

    fun refreshAvatar() {
        updateCurrentAvatar()
    }

    /**
     * Finds the active account's item through the layout manager. If that position is not laid
     * out, nothing changes; otherwise the avatar is replaced with a plain colour resource.
     */
    open fun updateCurrentAvatar() {
        val adapter = accountsAdapter
        val currentAvatar = layoutManager.findViewByPosition(adapter.activePosition)
            ?.findViewById<ImageView>(R.id.account_avatar)
        if (currentAvatar != null) {
            currentAvatar.setImageResource(R.color.bg_secondary)
        }
    }

    /**
     * The reload result arrives later through the presenter's profile channel and reaches
     * showAccounts.
     */
    fun refreshAccounts() {
        accountChooserPresenter.reloadAccounts()
        accountLabelSectionView.onLabelClick()
    }

    /**
     * The layout manager and decoration are set before the adapter, and the snap helper is
     * attached last, once the recycler is fully configured.
     */
    open fun setupRecycler(header: View) {
        accountsRecycler = header.findViewById(R.id.accounts_recycler)
        accountsRecycler.layoutManager = layoutManager
        accountsRecycler.itemAnimator = null
        accountsRecycler.addItemDecoration(itemDecoration)
        accountsRecycler.adapter = accountsAdapter
        createSnapHelper().attachToRecyclerView(accountsRecycler)
        // With a screen reader on, positions are fixed from the start as well as after each
        // account update.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            refreshAccessibility()
        }
    }

    open fun createSnapHelper(): SnapHelper {
        return SnappyRecyclerHelper(layoutManager, accountsAdapter)
    }

    /**
     * Only a LeelooAccountsAdapter is affected; any other adapter is left as it is.
     */
    private fun refreshAccessibility() {
        (accountsAdapter as? LeelooAccountsAdapter)?.apply {
            fixedPositions = true
        }
    }

    override fun closeScreen() {
        navigator.closeScreen()
    }

    override fun showAccounts(accounts: List<MailboxProfile>, activeLogin: String) {
        // The adapter gets the wrapped list, the active login and the width used to lay out the
        // carousel.
        accountsAdapter.updateAccounts(accountsAdapter.wrap(accounts), activeLogin, getContentWidth())
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            refreshAccessibility()
        }
    }

    /**
     * Example: before layout, the fragment view width is 0, so the display width is used instead.
     */
    open fun getContentWidth(): Int {
        val width = fragment.view?.width
        return if (width != null && width > 0)
            width else DisplayUtils.getDisplaySize(context).x
    }

    /**
     * The name line is hidden when fullName is empty, so a login-only account shows one line.
     */
    open fun setAccountDetails(login: String, fullName: String) {
        loginView?.text = login
        nameView?.text = fullName
        nameView?.visibility = if (fullName.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showAccountInfo(login: String, firstName: String?, lastName: String?) {
        this.setAccountDetails(login, joinNames(firstName, lastName))
    }

    /**
     * Example: ("A", "B") gives "A B", ("A", null) gives "A", and (null, "") gives "", which hides
     * the name line.
     */
    private fun joinNames(firstName: String?, lastName: String?): String {
        val list = ArrayList<String?>()
        if (null != firstName && firstName.isNotEmpty()) {
            list.add(firstName)
        }
        if (null != lastName && lastName.isNotEmpty()) {
            list.add(lastName)
        }
        return TextUtils.join(" ", list)
    }

    /**
     * Records the new-account click first, then opens the add-account flow.
     */
    private class AddAccountClickListener(private val chooserView: AccountChooserView) : View.OnClickListener {
        override fun onClick(v: View) {
            chooserView.trackNewAccountClick()
            chooserView.openAddAccountScreen()
        }
    }

    /**
     * The cast requires the application to be a MailApplication. The options bundle marks the
     * request as coming from "Sidebar", and the activity is passed so the flow can start from it.
     */
    protected fun openAddAccountScreen() {
        val accountManager = (activity.applicationContext as MailApplication).accountManagerWrapper
        val options = Bundle()
        options.putString("extra_login_from", "Sidebar")
        accountManager.addAccount("com.my.mail",
            "ru.pelraro",
            null,
            options,
            activity,
            null,
            null)
    }

    /**
     * The option's action opens the add-account flow and then records it in analytics.
     */
    fun createAddAccountOption(): OptionsAdapter.OptionItemInfo = OptionItemInfoFactoryCreator.create(context).createAddAccountItem {
        addAccountAndTrack(this)
    }

    fun createLogOutOption(): OptionsAdapter.OptionItemInfo = OptionItemInfoFactoryCreator.create(context).createQuitItem {
        showLogOutDialog(this)
    }

    private fun addAccountAndTrack(view: AccountChooserView) {
        view.openAddAccountScreen()
        view.trackAddAccount()
    }

    /**
     * The dialog is shown only while the mailbox context holds a profile. It is built from the
     * sign-out section configuration.
     */
    private fun showLogOutDialog(view: AccountChooserView) {
        val profile = view.dataManager.mailboxContext.profile
        if (null != profile) {
            val userProfile = ConfigurationRepository.from(view.context).configuration.signOutSectionConfig
            LogOutDialogResolver(view.activity, view.analytics, userProfile).resolveLogOutDialog()
        }
    }

}
