/*
 * Shows the contact list as one ConcatAdapter with up to three sections in fixed order: the
 * optional email-to-myself row, the birthday rows, then the contacts. onViewCreated wires the
 * views and creates the presenter, and onResume asks the presenter to refresh. The presenter
 * answers through the View callbacks: showViewState rebuilds the adapters, and showContacts,
 * showLastSeen and showBirthdayContacts feed them. The arguments choose the variant. Subclasses
 * can replace the layout, presenter, toolbar and contacts adapter.
 */
package ru.pelraro.ui.addressbook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.SearchActivity
import ru.pelraro.system.addressbook.data.loader.SystemContactThumbnailLoader
import ru.pelraro.ui.addressbook.adapters.AddressBookAdapter
import ru.pelraro.ui.addressbook.adapters.BirthdaySystemContactAdapter
import ru.pelraro.ui.addressbook.adapters.EmailToMyselfAdapter
import ru.pelraro.ui.addressbook.adapters.MainAddressBookAdapter
import ru.pelraro.ui.addressbook.base.FragmentPermissionDelegate
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.header.LetterDrawableFactoryImpl
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.SystemContactItem
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.fragments.mailbox.SearchType
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.util.log.Log
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * The contacts list screen. The list is filled by [AddressBookPresenter]; row clicks go to the
 * [AddressBookFragmentListener] passed in the arguments, or else to the host activity.
 */
@AndroidEntryPoint
open class AddressBookFragment : Hilt_AddressBookFragment(), AddressBookPresenter.View {

    /**
     * Written by AddressBookFragment_MembersInjector.
     */
    @Inject
    @JvmField
    var configuration: Configuration? = null

    /**
     * Assigned in onViewCreated, so onResume and the toolbar's search click, which both read it,
     * run after it is set.
     */
    open lateinit var presenter: AddressBookPresenter

    lateinit var contactList: RecyclerView
        protected set

    private var progressView: View? = null
    private var emptyView: View? = null
    private var toolbar: Toolbar? = null

    private var addressBookAdapter: AddressBookAdapter? = null
    private var emailToMyselfAdapter: EmailToMyselfAdapter? = null
    private var birthdayAdapter: BirthdaySystemContactAdapter? = null
    /**
     * A single ConcatAdapter serves the whole fragment. Sections are added to and removed from it,
     * so the RecyclerView keeps the same adapter while the sections are rebuilt.
     */
    private val concatAdapter = ConcatAdapter()

    /**
     * The listener from the arguments wins; without one, the host activity must be the listener.
     */
    protected val addressBookListener: AddressBookFragmentListener
        get() = arguments?.getSerializable(EXTRA_LISTENER) as? AddressBookFragmentListener
            ?: CastUtils.checkedCast(activity, AddressBookFragmentListener::class.java) as AddressBookFragmentListener

    /**
     * Built on first read, which needs an attached activity, because requireActivity throws
     * without one.
     */
    protected val permissionsDelegate: AddressBookPresenter.PermissionsDelegate by lazy {
        FragmentPermissionDelegate(requireActivity())
    }

    /**
     * Without arguments, calling is off and the email is null, and a null email means there is no
     * email-to-myself row.
     */
    private fun isCallContactEnabled(): Boolean = arguments?.getBoolean(EXTRA_CALL_CONTACT_ENABLED, false) ?: false

    private fun getMyEmail(): String? = arguments?.getString(EXTRA_MY_EMAIL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactList = view.findViewById(R.id.contacts_list)
        contactList.layoutManager = LinearLayoutManager(requireContext())
        contactList.adapter = concatAdapter
        progressView = view.findViewById(R.id.progress)
        emptyView = view.findViewById(R.id.empty_view)
        setupToolbar(view)
        // The presenter is created last, after the views it drives exist, and a recreated view
        // gets a new presenter.
        presenter = createPresenter()
    }

    /** Coming back to the list (from the contacts app too) syncs the contacts and reloads them. */
    override fun onResume() {
        super.onResume()
        presenter.updateContactList()
    }

    open fun getLayoutResId(): Int = R.layout.address_book

    open fun createPresenter(): AddressBookPresenter =
        presenterFactory.createAddressBookPresenter(this, permissionsDelegate)

    open fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar) ?: return
        this.toolbar = toolbar
        toolbar.setTitle(R.string.contacts)
        // The navigation icon acts as a back press on the host activity; nothing happens if the
        // fragment has no activity.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        if (shouldShowSearchIcon()) {
            showSearchIcon()
            // The click is wired only when the icon is shown, and the presenter is read at click
            // time.
            toolbar.findViewById<ImageView>(R.id.icon_search)?.setOnClickListener { presenter.onSearchClicked() }
        }
    }

    open fun shouldShowSearchIcon(): Boolean = false

    open fun showSearchIcon() {
        toolbar?.findViewById<ImageView>(R.id.icon_search)?.visibility = View.VISIBLE
    }

    /**
     * The host activity must resolve the toolbar theme.
     */
    fun getToolbarTheme(): ThemeToolbarConfiguration =
        (CastUtils.checkedCast(requireActivity(), ToolbarConfigurationResolver::class.java) as ToolbarConfigurationResolver)
            .getToolbarConfiguration()

    /**
     * Builds the contacts adapter for the accounts and callable domains the presenter reported.
     */
    open fun createAddressBookAdapter(accounts: Set<String>, callableDomains: Set<String>): AddressBookAdapter {
        val locator = Locator.from(requireContext())
        return AddressBookAdapter(
            requireActivity(),
            locator.locate(ImageLoaderRepository::class.java),
            locator.locate(LastSeenManager::class.java),
            addressBookListener,
            isCallContactEnabled(),
            accounts,
            callableDomains
        )
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * Each state hides the other's view before showing its own, so through these calls the
     * progress and the empty view never show together.
     */
    override fun showEmptyState() {
        hideProgress()
        emptyView?.visibility = View.VISIBLE
    }

    override fun showLoadingState() {
        emptyView?.visibility = View.GONE
        showProgress()
    }

    override fun openSearch() {
        startActivity(Intent(activity, SearchActivity::class.java).apply {
            putExtra("extra_search_type", SearchType.FROM.toString())
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        })
    }

    override fun showViewState(
        accounts: Set<String>,
        callableDomains: Set<String>,
        isEmailToMyselfSuggestionConfigEnabled: Boolean,
        isShowEmailLineInAddressBook: Boolean,
        isWithLastSeenInfo: Boolean,
        isWithCallsPromoPlate: Boolean,
    ) {
        LOG.d("showViewState")
        val email = getMyEmail()
        // The email-to-myself adapter is removed and rebuilt on every call and always inserted at
        // index 0, so it stays on top. Without an own email, no such adapter is created.
        emailToMyselfAdapter?.let { concatAdapter.removeAdapter(it) }
        emailToMyselfAdapter = if (email != null) {
            MainAddressBookAdapter.createEmailToMyselfAdapter(
                requireContext(), isEmailToMyselfSuggestionConfigEnabled, email, addressBookListener
            ).also { concatAdapter.addAdapter(0, it) }
        } else null
        // A new adapter keeps the contacts the old one showed.
        val old = addressBookAdapter
        // Accounts and callable domains go into the adapter's constructor, so a change needs a
        // fresh adapter. Copying the old contacts keeps the list filled until the next
        // showContacts. The new adapter is added last, after the other sections.
        val adapter = createAddressBookAdapter(accounts, callableDomains)
        if (old != null) {
            adapter.setContacts(old.getContacts())
            concatAdapter.removeAdapter(old)
        }
        addressBookAdapter = adapter
        concatAdapter.addAdapter(adapter)
    }

    /**
     * Both contact updates are dropped until showViewState has created the contacts adapter.
     */
    override fun showLastSeen(contacts: List<ContactViewState>) {
        addressBookAdapter?.updateContacts(contacts)
    }

    override fun showContacts(contacts: List<ContactViewState>) {
        emptyView?.visibility = View.GONE
        addressBookAdapter?.updateContacts(contacts)
    }

    override fun showBirthdayContacts(contacts: List<SystemContactItem>) {
        LOG.d("showBirthdayContacts: ${contacts.size}")
        // No adapter is created for an empty list. Once an adapter exists, an empty list still
        // reaches it so its rows can be cleared. If the injected configuration is null, the call
        // returns before any adapter is built.
        if (birthdayAdapter == null && contacts.isEmpty()) return
        // The birthday rows stand above the contacts, below the email-to-myself suggestion.
        val adapter = birthdayAdapter ?: BirthdaySystemContactAdapter(
            requireContext(), LetterDrawableFactoryImpl(requireContext()), lifecycleScope,
            SystemContactThumbnailLoader(requireContext()), MailAppDependencies.analytics(requireContext()),
            configuration ?: return, presenter::onBirthdayClick
        ).also {
            birthdayAdapter = it
            // With an own email the order becomes [email row, birthdays, contacts]; without it,
            // birthdays go to index 0. A later email row also goes to index 0, so the birthdays
            // still follow it.
            concatAdapter.addAdapter(if (emailToMyselfAdapter != null) 1 else 0, it)
        }
        adapter.birthdayContacts = contacts
    }

    /**
     * Hands out the view's lifecycle, which ends at onDestroyView, not the fragment's.
     */
    override fun getLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    companion object {
        private val LOG = Log.getLog("AddressBookFragment")

        /**
         * A value under EXTRA_LISTENER is used only when it is a Serializable
         * AddressBookFragmentListener; anything else falls back to the host activity.
         */
        const val EXTRA_LISTENER = "address_book_listener"
        const val EXTRA_CALL_CONTACT_ENABLED = "call_contact_enabled_listener"
        const val EXTRA_MY_EMAIL = "my_email"

        @JvmStatic
        fun newInstance(): AddressBookFragment = AddressBookFragment()

        /**
         * Each factory sets only its own argument, so an email instance cannot call contacts and a
         * calls instance has no email-to-myself row.
         */
        @JvmStatic
        fun newInstanceForEmail(email: String): AddressBookFragment = AddressBookFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_MY_EMAIL, email) }
        }

        @JvmStatic
        fun newInstanceForCallContacts(isP2pEnabled: Boolean): AddressBookFragment = AddressBookFragment().apply {
            arguments = Bundle().apply { putBoolean(EXTRA_CALL_CONTACT_ENABLED, isP2pEnabled) }
        }
    }
}
