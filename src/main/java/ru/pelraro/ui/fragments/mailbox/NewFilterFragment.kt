/*
 * Runs the screen for creating a mail filter: sender addresses entered as bubbles with contact
 * autocomplete, a target folder, and the mark-as-read and apply-to-inbox options. It is the
 * passive view of NewFilterPresenter: user input is forwarded to the presenter, and the presenter
 * pushes state back through the View callbacks. Lifecycle order matters: onCreateView builds the
 * toolbar and widgets, onViewCreated creates the presenter and then the result delegate that needs
 * it, and onResume installs the autocomplete adapter. The folder picker and the save progress
 * dialog report back through request codes handled in onRequestResult.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter
import ru.pelraro.logic.content.Permission
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.addressbook.AddressBookActivity
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter
import ru.pelraro.ui.dialogs.CreateFilterProgress
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.ShowCounter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.FilterActivityResultDelegate
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.ActivityResultListener
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.bundleOf

open class NewFilterFragment : AbstractAccessFragment(), NewFilterPresenter.View {

    /**
     * Created anew in each onResume and handed to the autocomplete adapter.
     */
    private var contactsPlateCounter: ShowCounter? = null
    protected lateinit var folderView: TextView
    private lateinit var applyToInboxCheckBox: CheckBox
    private lateinit var markAsReadCheckBox: CheckBox
    protected lateinit var fromView: CompoundLetterView
    protected lateinit var presenter: NewFilterPresenter
    private lateinit var snackbarUpdater: SnackbarUpdater
    protected lateinit var toolbar: CustomToolbar
    private lateinit var activityResultDelegate: ActivityResultListener
    protected lateinit var toolbarManager: ToolbarManager

    companion object {
        private const val ACCOUNT_NAME = "account_name"
        private const val FROM_EMAILS = "from_emails"

        @JvmStatic
        fun newInstance(accountName: String, fromEmails: Array<String>?): Fragment {
            val fragment = NewFilterFragment()
            fragment.arguments = bundleOf(
                    ACCOUNT_NAME to accountName,
                    FROM_EMAILS to fromEmails
            )
            return fragment
        }
    }

    override fun showEmailSuggestion(email: String) {
        fromView.addBubble(EmailBubble(email))
    }

    override fun setApplyToInbox(applyToInbox: Boolean) {
        applyToInboxCheckBox.isChecked = applyToInbox
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu resource comes from toolbarManager, so setupToolbar must already have run.
        inflater.inflate(toolbarManager.configuration.newFilterMenu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.new_filter, container, false)

        setupToolbar(view)
        bindFromView(view)

        view.findViewById<View>(R.id.moveTo).setOnClickListener { onMoveToClicked(it) }
        folderView = view.findViewById(R.id.folder)

        // The check boxes are toggled through their container rows
        markAsReadCheckBox = view.findViewById(R.id.mark_as_read)
        // The boxes don't toggle themselves; their checked state changes only when the presenter
        // calls setMarkAsRead or setApplyToInbox.
        markAsReadCheckBox.isClickable = false
        view.findViewById<View>(R.id.mark_as_read_container).setOnClickListener { onMarkAsReadClicked(it) }

        applyToInboxCheckBox = view.findViewById(R.id.apply_to_inbox)
        applyToInboxCheckBox.isClickable = false
        view.findViewById<View>(R.id.apply_to_messages_container).setOnClickListener { onApplyToInboxClicked(it) }

        val window = requireActivity().window
        val root = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The snackbar is attached to the activity's content root rather than this fragment's
        // layout.
        snackbarUpdater = MailSnackbarUpdaterImpl(root, layoutInflater, context, true)

        return view
    }

    private fun bindFromView(view: View) {
        fromView = view.findViewById(R.id.from)
        // No adapter at first; the contact autocomplete adapter is installed later by
        // loadAutocompleteAdapter.
        fromView.setAdapter(null)
        fromView.setOnIconListener { onFromIconClicked() }
        fromView.setOnChangeBubbleCountListener { onAddressesChanged() }
        fromView.setOnFirstCharDeletedListener { onFirstCharDeleted() }
        fromView.setPermissionRequestListener(FragmentPermissionListener(this))
    }

    private fun onFromIconClicked() {
        presenter.onAddAddressClick()
    }

    private fun onAddressesChanged() {
        presenter.onEmailsSelected(fromView.addresses)
    }

    private fun onFirstCharDeleted() {
        presenter.onChooseEmailsClick()
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)
        // Base handling runs first, then the delegate routes the result to the presenter.
        activityResultDelegate.onActivityResult(requestCode, resultCode, data)
    }

    open override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items handled by the base class are consumed before this screen's own items are checked.
        if (super.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            R.id.toolbar_action_save_filter -> {
                presenter.onSelectFolderClick()
                return true
            }
            android.R.id.home -> {
                requireActivity().finish()
                return true
            }
            else -> return false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Lets the presenter decide the save item's state each time the menu is prepared;
        // presenter is set in onViewCreated.
        presenter.updateSaveButton()
    }

    override fun setSaveButtonEnabled(needEnabledSaveButton: Boolean) {
        // Does nothing when the save item is not in the toolbar menu.
        toolbar.menu.findItem(R.id.toolbar_action_save_filter)?.isEnabled = needEnabledSaveButton
    }

    override fun updateEmails() {
        // Only when no bubbles and no text are left, the field is cleared with the bubble text
        // watcher detached, so setText triggers no bubble or listener callbacks.
        if (fromView.bubblesCount == 0 && fromView.text.isEmpty()) {
            val editText = fromView.editText
            editText.removeTextChangedListener(fromView.textWatcher)
            editText.setText("")
            editText.addTextChangedListener(fromView.textWatcher)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reloads the adapter once the contacts permission no longer needs requesting, whether or
        // not this request was the contacts one.
        if (!Permission.READ_CONTACTS.shouldBeRequested(requireActivity())) {
            loadAutocompleteAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        contactsPlateCounter = ShowCounters.createAutocompleteContactsPlateCounter(activity)
        loadAutocompleteAdapter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun showError(message: String) {
        // Blank messages are dropped; others show up to 10 lines for 2750 ms.
        if (message.isNotBlank()) {
            val snackbarParams = SnackbarParams()
                    .setMessage(message)
                    .setMaxLines(10)
                    .setDuration(2750)
            snackbarUpdater.showSnackbar(snackbarParams)
        }
    }

    override fun setMarkAsRead(markAsRead: Boolean) {
        markAsReadCheckBox.isChecked = markAsRead
    }

    private fun setupToolbar(view: View) {
        // Assumes the host is a BaseMailActivity; any other host fails this cast.
        val activity = activity as BaseMailActivity
        val shadowView: View? = view.findViewById(R.id.action_bar_shadow)
        toolbar = view.findViewById(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        val supportActionBar = activity.supportActionBar
        supportActionBar?.setTitle(getTitleRes())
        val toolbarConfigurator = ToolbarConfigurator()
        // toolbarManager is created here and later read when the options menu is built.
        toolbarManager = toolbarConfigurator.createToolbarManagerWithVisibility(activity, toolbar, shadowView)
        toolbar.setNavigationIcon(toolbarManager.configuration.getBackIcon())
    }

    override fun showFromEmails(fromEmails: List<String>) {
        // Replaces all existing bubbles, so the field matches the given list exactly.
        fromView.removeBubbles()
        for (email in fromEmails) {
            val presenterFromEmail = EmailBubble(email)
            fromView.addBubble(presenterFromEmail)
        }
    }

    override fun showFolderName(folderName: String) {
        folderView.text = folderName
    }

    private fun loadAutocompleteAdapter() {
        // Seeds the adapter with the text typed so far, then tells the presenter via onDoneClick.
        val baseEmail = fromView.editText.text.toString()
        val adapter: ExcludableEmailAdapter = PermissionedAddressbookAutoCompleteAdapter
                .createWithoutExclusion(requireActivity(), contactsPlateCounter, baseEmail)
        fromView.setAdapter(adapter)
        presenter.onDoneClick()
    }

    override fun moveToAccount(account: String) {
        val dialog: ResultReceiverDialog = FoldersDialog
                .createDialog(account, R.string.action_move_to_folder, 0L)
        dialog.setTargetFragmentWithCode(this, RequestCode.MOVE_TO_FOLDER)
        // commitAllowingStateLoss lets the dialog be added even after state is saved; its choice
        // comes back under MOVE_TO_FOLDER.
        parentFragmentManager.beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss()
    }

    override fun finish() {
        requireActivity().finish()
    }

    private fun onMoveToClicked(view: View) {
        presenter.onSaveClick()
    }

    private fun onMarkAsReadClicked(view: View) {
        presenter.onApplyToInboxChanged(markAsReadCheckBox.isChecked)
    }

    private fun onApplyToInboxClicked(view: View) {
        presenter.onMarkAsReadChanged(applyToInboxCheckBox.isChecked)
    }

    protected fun buildFilterParameters(
        fromEmails: List<String>,
        folderId: Long,
        markAsRead: Boolean,
        applyToInbox: Boolean
    ): FilterParameters {
        // Senders, target folder and read flag are always set; apply folders get 0L only when
        // applyToInbox is true and are left unset otherwise.
        return FilterParameters.Builder().apply {
            setFroms(fromEmails)
            setMoveFolderId(folderId)
            setMarkAsRead(markAsRead)
            if (applyToInbox) {
                setApplyToFolders(0L)
            }
        }.build()
    }

    override fun saveFilter(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean) {
        // The progress dialog takes the built parameters and the account, and reports back under
        // FILTER_ADDED_SUCCESS.
        CreateFilterProgress.newInstance(
            buildFilterParameters(fromEmails, folderId, markAsRead, applyToInbox), account
        ).apply {
            setTargetFragmentWithCode(this@NewFilterFragment, RequestCode.FILTER_ADDED_SUCCESS)
            show(this@NewFilterFragment.parentFragmentManager, "progress_dialog")
        }
    }

    /**
     * Open so subclasses can supply their own presenter; the account name argument is read with an
     * empty default.
     */
    protected open fun initPresenter(savedInstanceState: Bundle?) {
        val factory = presenterFactory
        presenter = factory.createNewFilterPresenter(this, requireArguments().getString(ACCOUNT_NAME, ""))
        // Both the arguments and any saved state go to the presenter, which restores what
        // onSaveState stored.
        presenter.initialize(requireArguments(), savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter(savedInstanceState)
        // Must follow initPresenter because the delegate is built with the presenter.
        activityResultDelegate = FilterActivityResultDelegate(requireActivity(), presenter)
    }

    override fun showAddressPicker() {
        val intent = AddressBookActivity.createIntent(activity)
        // The picked addresses return under ADD_ADDRESS and reach the presenter through the result
        // delegate.
        startActivityForRequest(intent, RequestCode.ADD_ADDRESS)
    }

    /**
     * Open so subclasses can set a different toolbar title.
     */
    protected open fun getTitleRes() = R.string.add_filter

    override fun showToast(message: String) {
        AppReporter.obtain(activity).builder().withText(message).report()
    }
}
