/*
 * Hosts a bottom sheet of popular contacts, quick actions and a clipboard plate, and forwards
 * every click to a presenter that answers through the View callbacks below. The presenter is
 * created in onCreate, and onViewCreated builds the views and then calls presenter.onShow, so the
 * render callbacks find contactsSection and actionsViewDelegate ready. Most callbacks start
 * another screen, route a portal URI or show a snackbar, then set the host activity's navigation
 * drawer enabled or disabled. A close FAB is inflated with the view and animated in once, when the
 * sheet collapses or after a delay on a landscape phone; whether it has been shown is kept in
 * isCloseFabShown, which is also saved across instance state.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.calendar.dialog.createEvent.CreateEventDialog
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegate
import ru.pelraro.clipboard.presentation.plate.delegate.factory.ClipPlateViewDelegateFactory
import ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.Fab
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.accessibility.AccessibilityViewManager
import ru.pelraro.ui.fab.FabViewProvider
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionsViewType
import ru.pelraro.ui.fragments.mailbox.newactions.view.delegates.ColorfulListNewActions
import ru.pelraro.ui.fragments.mailbox.newactions.view.delegates.GridNewActions
import ru.pelraro.ui.fragments.mailbox.newactions.view.delegates.ListNewActions
import ru.pelraro.ui.fragments.mailbox.newactions.view.delegates.NewActionsViewDelegate
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity

/**
 * Serves as both the presenter's View and the contacts adapter's click listener, which is why
 * onCreate builds the adapter with this.
 */
@AndroidEntryPoint
class NewActionsDrawer : Hilt_NewActionsDrawer(), NewActionsPresenter.View,
    ContactsSectionAdapter.ItemClickListener {

    @Inject
    lateinit var accessibilityViewManager: AccessibilityViewManager

    @Inject
    lateinit var configRepo: ConfigurationRepository

    @Inject
    lateinit var clipPlateViewDelegateFactory: ClipPlateViewDelegateFactory

    /**
     * Nullable because it comes from a safe cast of the host activity; if the activity does not
     * implement the interface, snackbar calls do nothing.
     */
    private var snackbarUpdater: SnackbarUpdater? = null

    /**
     * Same safe-cast source as snackbarUpdater, so every setDrawerEnabled call is skipped when the
     * host lacks NavDrawerResolver.
     */
    private var navDrawerResolver: NavDrawerResolver? = null

    /**
     * Kept so the sheet callback can cancel a running entry animation once the sheet is hidden.
     */
    private var closeFabAnimator: ViewPropertyAnimator? = null

    /**
     * Guards showCloseFab against replaying the animation; onResume rebinds the FAB only while it
     * is true.
     */
    private var isCloseFabShown = false

    /**
     * Assigned only on the landscape phone path of scheduleCloseFabShow.
     */
    private var scrollLayout: NestedScrollView? = null

    /**
     * Lives from onCreate to onDestroy, while contactsSection lives with the view, so
     * updateContacts attaches it again before each full render.
     */
    private var contactsAdapter: ContactsSectionAdapter? = null

    private var presenter: NewActionsPresenter? = null

    private lateinit var contactsSection: RecyclerView

    private lateinit var closeFabView: ImageView

    private lateinit var closeFab: Fab

    /**
     * Picked in onViewCreated from the presenter's view type.
     */
    private lateinit var actionsViewDelegate: NewActionsViewDelegate
    private lateinit var clipPlateViewDelegate: ClipPlateViewDelegate

    /**
     * Fragment-scoped view model; its plateFlow drives the clipboard plate.
     */
    private val viewModelLazy by viewModels<ClipboardPlateViewModel>()

    /**
     * Animates only on the first call; later collapses find the flag set and do nothing.
     */
    private fun showCloseFab() {
        if (!isCloseFabShown) {
            closeFabAnimator = closeFab.animateIn(closeFabView)
            closeFabAnimator?.start()
            isCloseFabShown = true
        }
    }

    private fun updateContacts(
        contacts: List<ContactModel>,
        emailToMyselfStyleInContacts: EmailToMyselfStyle?
    ) {
        contactsSection.adapter = contactsAdapter
        contactsAdapter?.updateContacts(contacts, emailToMyselfStyleInContacts)
    }

    private fun initClipPlate(plateContainer: ViewGroup) {
        clipPlateViewDelegate = clipPlateViewDelegateFactory.createPlateViewDelegate(plateContainer)
        // Uses an object with no overrides, so the plate gets only the interface's default
        // behaviour.
        clipPlateViewDelegate.setPlateActionsListener(object : ClipPlateViewDelegate.PlateActionsListener {})
    }

    private fun observeClipboardPlates() {
        // Tied to the view lifecycle scope, so collection stops when the view is destroyed and
        // restarts with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelLazy.plateFlow.collect {
                // Null plates are bound too; only a non-null plate is reported back as selected.
                clipPlateViewDelegate.bindPlate(it)
                if (it != null) {
                    viewModelLazy.onPlateSelected(it)
                }
            }
        }
    }

    /**
     * Passed as a function reference to every actions delegate, so all action taps reach the
     * presenter.
     */
    private fun onClick(action: ActionType) {
        presenter?.onActionClicked(action)
    }

    /**
     * Acts only when the device is in landscape and not treated as a tablet; the folding-devices
     * flag from configuration feeds that tablet check.
     */
    private fun scheduleCloseFabShow() {
            val context = requireContext()
            if (SystemUtils.isLandscape(context) && !SystemUtils.isTablet(
                    context,
                    configRepo.configuration.isFoldingDevicesSupportEnabled
                )
            ) {
                scrollLayout = view?.findViewById(R.id.scroll_layout)
                expandSheet()
                // Posted so the scroll runs after the pending layout, when the content height is
                // known.
                scrollLayout?.post { scrollLayout?.fullScroll(View.FOCUS_DOWN) }
                // The FAB animation is posted 300 ms later on the main looper, so it follows the
                // expand and scroll.
                Handler(Looper.getMainLooper()).postDelayed({ showCloseFab() }, 300)
        }
    }

    /**
     * Spacing is read in pixels from a dimension resource and applied as an item decoration.
     */
    private fun addContactsSpacing(recyclerView: RecyclerView) {
        val spaceBetweenContacts = resources.getDimensionPixelSize(
            R.dimen.new_actions_space_between_contacts
        )
        val itemDecoration: RecyclerView.ItemDecoration =
            DistanceItemDecoration(spaceBetweenContacts, 0)

        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * Re-enables the drawer before showing the message; nothing is shown when the host is not a
     * SnackbarUpdater.
     */
    private fun showErrorSnackbar(@StringRes textResId: Int) {
        navDrawerResolver?.setDrawerEnabled(true)
        val param: SnackbarParams = SnackbarParams().setMessage(getString(textResId))
        snackbarUpdater?.showSnackbar(param)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_new_actions_drawer
    }

    override val peekHeightPercent: Int
        get() = 100

    override fun close() {
        navDrawerResolver?.setDrawerEnabled(true)
    }

    /**
     * Opens the calendar event dialog on the activity's fragment manager under a fixed tag, then
     * disables the drawer.
     */
    override fun showEmptyContacts() {
        CreateEventDialog().show(
            requireActivity().supportFragmentManager,
            "CalendarCreateDialog"
        )
        navDrawerResolver?.setDrawerEnabled(false)
    }

    override fun showLoading() {
        CallsActivity.preload(requireContext())
        navDrawerResolver?.setDrawerEnabled(false)
    }

    /**
     * Hands the context to the presenter's detach and disables the drawer.
     */
    override fun showError() {
        presenter?.onDetach(requireContext())
        navDrawerResolver?.setDrawerEnabled(false)
    }

    /**
     * Hands the context to the presenter's attach and disables the drawer.
     */
    override fun showEmptyState() {
        presenter?.onAttach(requireContext())
        navDrawerResolver?.setDrawerEnabled(false)
    }

    /**
     * Full render: contacts first, then actions, then the landscape-only FAB scheduling.
     */
    override fun show(
        contacts: List<ContactModel>,
        actions: List<Action>,
        emailToMyselfStyleInContacts: EmailToMyselfStyle?
    ) {
        updateContacts(contacts, emailToMyselfStyleInContacts)
        actionsViewDelegate.showActions(actions)
        scheduleCloseFabShow()
    }

    override fun onContactClicked(contactModel: ContactModel, position: Int) {
        presenter?.onContactClicked(contactModel, position)
    }

    /**
     * Forwarded to the presenter's all-contacts handler.
     */
    override fun onSendToMyselfClicked() {
        presenter?.onAllContactsClicked()
    }

    /**
     * Forwarded to the presenter's contacts-added handler.
     */
    override fun onAllContactsClicked() {
        presenter?.onContactsAdded()
    }

    /**
     * Builds an ACTION_SEND intent aimed at SharingActivity with the opened-from marker.
     */
    override fun openNewEmail(targetEmail: String?, way: WayToOpenNewEmail) {
        val emailIntent = WriteActivity.createIntentForClass(
            requireContext(), SharingActivity::class.java
        ).setAction(Intent.ACTION_SEND)
            .setClass(requireContext(), SharingActivity::class.java)
            .addCategory(Intent.CATEGORY_DEFAULT)
        WriteActivity.putOpenedFromExtra(emailIntent, way)
        if (targetEmail != null) {
            // The single address goes in as a one-element array, the type EXTRA_EMAIL expects; a
            // null target leaves the recipient empty.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(targetEmail))
        }
        // Uses the nullable context, so nothing starts if the fragment is detached, though the
        // drawer is still disabled.
        context?.startActivity(emailIntent)
        navDrawerResolver?.setDrawerEnabled(false)
    }

    /**
     * Only pushes data into the adapter, without re-attaching it to the RecyclerView as
     * updateContacts does.
     */
    override fun setContactsToOpenedSheet(
        contacts: List<ContactModel>,
        emailToMyselfStyleInContacts: EmailToMyselfStyle?
    ) {
        contactsAdapter?.updateContacts(contacts, emailToMyselfStyleInContacts)
    }

    override fun openDictateEmail() {
        // Builds a portal-scheme URI with the event name and source as query parameters and routes
        // it through the portal router.
        val newMessageUri = Uri.Builder().apply {
            scheme("portal")
            authority("Marusia")
            path("/user_input_event")
            appendQueryParameter("event", "mail_write_message_event")
            appendQueryParameter("utm_from", "menu_plus")
        }.build()

        Portal.getRouter().route(newMessageUri)
        navDrawerResolver?.setDrawerEnabled(false)
    }

    override fun showContactsLoaded() {
        showErrorSnackbar(R.string.calendar_page_load_failed)
    }

    override fun showKeyboard() {
        TodoNavigator.openToDoScreen()
        navDrawerResolver?.setDrawerEnabled(false)
    }

    override fun hideKeyboard() {
        showErrorSnackbar(R.string.notes_page_load_failed)
    }

    /**
     * When the sheet is dismissed, routes to the address book and re-enables the drawer.
     */
    override fun onSheetDismissed() {
        val contacts = Uri.parse("portal://AddressBook")
        Portal.getRouter().route(contacts)
        navDrawerResolver?.setDrawerEnabled(true)
    }

    override fun getDrawerType(): DrawerType {
        return DrawerType.Actions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenterFactory is inherited; onViewCreated relies on this presenter existing.
        presenter = presenterFactory.createNewActionsPresenter(this)
        snackbarUpdater = activity as? SnackbarUpdater
        navDrawerResolver = activity as? NavDrawerResolver
        contactsAdapter = ContactsSectionAdapter(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so later callbacks that use presenter?. or contactsAdapter?. do nothing after
        // destruction.
        presenter = null
        contactsAdapter = null
    }

    override fun onPause() {
        super.onPause()
        val context = requireContext()
        // On pause, and only with accessibility on, the manager is passed true for this fragment;
        // onResume passes false.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            accessibilityViewManager.setFragmentAccessibility(true, this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isCloseFabShown) {
            // A FAB that was already shown is bound again without replaying the animation.
            closeFab.bindView(closeFabView)
        }
        val context = requireContext()
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            accessibilityViewManager.setFragmentAccessibility(false, this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_SHOWN_EXTRA_KEY, isCloseFabShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactsSection = view.findViewById(R.id.popular_contacts)

        // The !! needs the presenter from onCreate; it fails only if onViewCreated runs after
        // onDestroy.
        val type = presenter!!.viewType
        val hapticConfig = configRepo.configuration.newActionsConfig.hapticConfig
        // The when covers every ActionsViewType; the three colorful variants share one delegate
        // that gets the type and haptic config.
        actionsViewDelegate = when (type) {
            ActionsViewType.GRID -> GridNewActions(view, ::onClick)

            ActionsViewType.LIST -> ListNewActions(view, ::onClick)

            ActionsViewType.LIST_COLORFUL,
            ActionsViewType.LIST_COLORFUL_BG,
            ActionsViewType.LIST_NO_COLORFUL -> ColorfulListNewActions(
                view,
                type,
                hapticConfig,
                ::onClick
            )
        }

        initClipPlate(view.findViewById<CardView>(R.id.plate_container))
        observeClipboardPlates()

        addContactsSpacing(contactsSection)
        closeFab = FabViewProvider().createFab(configRepo.configuration.menuFabConfig)
        closeFabView = closeFab.inflateInto(
            requireActivity(),
            view.findViewById(R.id.close_fab_container)
        )
        // Marked shown before binding, so later collapses do not animate; a saved false below
        // replaces it, and the next collapse then runs the animation.
        isCloseFabShown = true
        closeFab.bindView(closeFabView)
        closeFabView.contentDescription = requireContext()
            .getString(R.string.accessibility_close_fab_actions)
        // Screen readers reach the close FAB before the contacts list.
        closeFabView.setAccessibilityTraversalBefore(R.id.popular_contacts)
        closeFabView.setOnClickListener { presenter?.onClose() }
        if (savedInstanceState != null) {
            isCloseFabShown = savedInstanceState.getBoolean(IS_SHOWN_EXTRA_KEY, false)
        }
        // When the sheet is hidden, the callback cancels any FAB animation and removes itself; a
        // collapse shows the FAB only while the fragment is still added.
        addBottomSheetCallback {
            onStateChanged { _, newState ->
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    closeFabAnimator?.cancel()
                    removeBottomSheetCallback(this@addBottomSheetCallback)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED && isAdded) {
                    showCloseFab()
                }
            }
        }
        // Called last, after the delegates, contacts list and FAB are set up, because the
        // presenter's answers use them.
        presenter?.onShow()
    }

    companion object {
        /**
         * Built from the class name, so the saved flag does not clash with other fragments' bundle
         * keys.
         */
        private val IS_SHOWN_EXTRA_KEY = NewActionsDrawer::class.java.name + "_is_shown_extra"
    }
}
