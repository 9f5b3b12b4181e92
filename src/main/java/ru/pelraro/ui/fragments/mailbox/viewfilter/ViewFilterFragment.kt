/*
 * Shows a read-only view of one mail filter: its sender addresses as disabled bubbles, the folder
 * that matching mail is moved to, and the mark-as-read checkbox. The filter id and account come
 * from the fragment arguments. onCreateView binds the views and the snackbar updater, then
 * onViewCreated creates the presenter, which pushes data back through the View callbacks. The
 * toolbar edit action goes to the presenter, which calls openEditFilter to start the edit screen
 * for a result. onRequestResult saves the returned filter id, asks the presenter to reload, and
 * shows any returned message in a snackbar.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.bundleOf

class ViewFilterFragment : AbstractAccessFragmentCore(), ViewFilterPresenter.View {
    /**
     * Read from the arguments on every access, so once onRequestResult rewrites the id, later
     * reads such as openEditFilter use the new one; a missing value throws
     * IllegalArgumentException.
     */
    private val filterId: String
        get() = requireNotNull(requireArguments().getString(ARGUMENT_FILTER_ID)) {
            "Filter id must be provided"
        }

    private val account: String
        get() = requireNotNull(requireArguments().getString(ARGUMENT_ACCOUNT)) {
            "Account must be provided"
        }

    /**
     * The views are assigned in onCreateView and the presenter in onViewCreated, so presenter
     * callbacks and toolbar clicks depend on that order.
     */
    private lateinit var markAsRead: CheckBox
    private lateinit var moveToFolderName: TextView
    private lateinit var fromView: CompoundLetterView
    private lateinit var presenter: ViewFilterPresenter
    private lateinit var snackUpdater: SnackbarUpdater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.filter, container, false)
        setupToolbar(rootView)
        // The sender field hides its users icon and has no adapter attached here.
        fromView = rootView.findViewById<CompoundLetterView>(R.id.from).apply {
            findViewById<View>(R.id.users_icon).visibility = View.INVISIBLE
            setAdapter(null)
        }
        moveToFolderName = rootView.findViewById<TextView>(R.id.folder)
        markAsRead = rootView.findViewById<CheckBox>(R.id.mark_as_read)
        // The snackbar is attached to the activity's content root rather than to this fragment's
        // layout.
        snackUpdater = MailSnackbarUpdaterImpl(
            requireActivity().window.decorView
                .findViewById<ViewGroup>(android.R.id.content),
            layoutInflater,
            context,
            true
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created only after the views are bound, because the presenter's constructor subscribes
        // to interactor channels whose callbacks write into these views.
        presenter = presenterFactory.createViewFilterPresenter(this, account, filterId)
    }

    private fun setupToolbar(rootView: View) {
        val actionBarShadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = rootView.findViewById<CustomToolbar>(R.id.toolbar).apply {
            setTitle(R.string.filter)
        }
        val toolbarManager: ToolbarManager = ToolbarConfigurator()
            .createToolbarManagerWithVisibility(requireActivity(), toolbar, actionBarShadow)
        toolbar.setNavigationIcon(toolbarManager.configuration.backIcon)
        // Back navigation finishes the hosting activity rather than popping the fragment.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        toolbar.inflateMenu(toolbarManager.configuration.filterViewMenu)
        // Only the edit item is consumed; returning false for any other item leaves it unhandled
        // here.
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.toolbar_action_filter_edit -> {
                    presenter.onEditClicked()
                    true
                }

                else -> false
            }
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)
        // A result without data is ignored, even when it is RESULT_OK.
        val result = data ?: return
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.UPDATE_FILTER) {
            result.getStringExtra("updated_filter_id")?.let {
                // Storing the new id in the arguments keeps the filterId getter in sync, so a
                // second edit opens the updated filter.
                requireArguments().putString(ARGUMENT_FILTER_ID, it)
                presenter.updateFilter(it)
            }
            // The message is shown whether or not an updated id came back.
            result.getStringExtra("extra_snackbar_message")?.let(this::showSnackbar)
        }
    }

    override fun showToast(message: String) {
        AppReporter.obtain(activity).builder().withText(message).report()
    }

    override fun showFromEmails(fromEmails: List<String>) {
        // Old bubbles are removed first so repeated state emissions do not pile up duplicates, and
        // the field is disabled to keep it read-only.
        fromView.also {
            it.removeBubbles()
            fromEmails.forEach { email ->
                it.addBubble(EmailBubble(email))
            }
            it.isEnabled = false
        }
    }

    override fun showFolderName(folderName: String) {
        moveToFolderName.text = folderName
    }

    override fun setMarkAsRead(markAsRead: Boolean) {
        this.markAsRead.isChecked = markAsRead
    }

    override fun openEditFilter() {
        // The edit intent carries the same extra keys that fromIntent reads.
        val navigator: Navigator = Locator.from(context).locate(Navigator::class.java)
        val intent = navigator.createIntentFromResource(R.string.action_edit_filter).apply {
            putExtra(ARGUMENT_FILTER_ID, filterId)
            putExtra(ARGUMENT_ACCOUNT, account)
        }
        startActivityForRequest(intent, RequestCode.UPDATE_FILTER)
    }

    private fun showSnackbar(message: String) {
        // Blank or empty messages show nothing.
        if (message.isNotBlank()) {
            SnackbarParams()
                .setMessage(message)
                .setMaxLines(10)
                .setDuration(2750)
                .let {
                    snackUpdater.showSnackbar(it)
                }
        }
    }

    companion object {
        private const val ARGUMENT_FILTER_ID = "filter_id"
        private const val ARGUMENT_ACCOUNT = "account_name"

        fun newInstance(filterId: String, accountName: String): ViewFilterFragment =
            ViewFilterFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_FILTER_ID to filterId,
                    ARGUMENT_ACCOUNT to accountName
                )
            }

        /**
         * Reads the same keys used for the arguments and throws IllegalArgumentException if either
         * extra is missing.
         */
        @JvmStatic
        fun fromIntent(intent: Intent): ViewFilterFragment = newInstance(
            requireNotNull(intent.getStringExtra(ARGUMENT_FILTER_ID)) { "Provide filter id in intent" },
            requireNotNull(intent.getStringExtra(ARGUMENT_ACCOUNT)) { "Provide account name in intent" }
        )
    }
}
