/*
 * Builds the toolbar and folder list itself and hands every folder event to a presenter, which
 * sends folder lists, the nesting limit and folder copies back through the View methods. Each
 * dialog is added to the parent fragment manager with this fragment as its target, so its outcome
 * returns through onRequestResult, where only RESULT_OK reaches the presenter. The presenter is
 * created in onViewCreated, after onCreateView has built the adapter. Editing takes two rounds:
 * the presenter copies the folder, returns the copy through showCopiedFolder and receives it back
 * in editFolder, and the rename dialog opens only from showEditFolder.
 */
package ru.pelraro.ui.folder.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.content.res.ResourcesCompat
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.DeleteFolderDialog
import ru.pelraro.ui.FolderNameDialog
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.CreateFolderDialog
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.adapter.FoldersSettingsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

/**
 * Folder settings: lists the folders of the account with edit and delete buttons, and adds new
 * folders from the toolbar. Creating, renaming and deleting run in their dialogs; their results
 * come back here under CREATE_FOLDER, RENAME_FOLDER and DELETE_FOLDER.
 */
@AndroidEntryPoint
class FoldersSettingsFragment : Hilt_FoldersSettingsFragment(), FoldersSettingsPresenter.View {

    /**
     * Assigned in onViewCreated; menu clicks, row clicks and dialog results all call it, so they
     * depend on the view having been created.
     */
    private lateinit var presenter: FoldersSettingsPresenter
    /**
     * Shows the rows and also holds the current folder list that is handed to the create and
     * rename dialogs.
     */
    private lateinit var foldersAdapter: FoldersSettingsAdapter

    /**
     * Read from the arguments each time; it is null when newInstance got null or there are no
     * arguments, and the add-folder click then falls back to the active login.
     */
    private val account: String?
        get() = arguments?.getString(EXTRA_ACCOUNT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.folders_settings, container, false)

        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        val shadow = view.findViewById<View>(R.id.action_bar_shadow)
        // The configuration supplies the back icon and the menu resource ids used below.
        val toolbarConfiguration = ToolbarConfigurator()
            .createToolbarManagerWithVisibility(requireActivity(), toolbar, shadow)
            .configuration
        toolbar.setTitle(R.string.folders)
        // The drawable comes from the application resources but is resolved against the toolbar's
        // own theme.
        toolbar.navigationIcon = ResourcesCompat.getDrawable(
            toolbar.context.applicationContext.resources, toolbarConfiguration.backIcon, toolbar.context.theme
        )
        toolbar.inflateMenu(toolbarConfiguration.foldersMenu)
        // Back navigation finishes the whole activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        toolbar.setOnMenuItemClickListener(::onMenuItemClick)

        // Both handlers read the folder from the clicked view's tag and cast it to MailBoxFolder,
        // so the adapter has to tag its edit and delete buttons with their folder.
        foldersAdapter = FoldersSettingsAdapter(requireActivity(), ::onEditClick, ::onDeleteClick)
        view.findViewById<ListView>(R.id.folder_list).adapter = foldersAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = presenterFactory.createFoldersSettingsPresenter(this)
        presenter.onViewCreated()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Only the add-folder item is consumed; returning false for any other item leaves it to
        // other handlers.
        if (item.itemId == R.id.toolbar_action_add_folder) {
            presenter.onNewFolderClicked()
            // Used when no account was passed in the arguments.
            val login = account ?: CommonDataManager.from(requireContext()).activeLogin
            CreateFolderDialog.newInstance(login, foldersAdapter.folders, false).also {
                // The CREATE_FOLDER code is what routes the dialog's result to
                // presenter.onFolderAdded.
                it.setTargetFragmentWithCode(this, RequestCode.CREATE_FOLDER)
                // commitAllowingStateLoss lets the dialog be added even after the state has been
                // saved, at the cost that the transaction may be lost on restore.
                parentFragmentManager.beginTransaction()
                    .add(it, "create_folder_dialog_name")
                    .commitAllowingStateLoss()
            }
            return true
        }
        return false
    }

    /**
     * The name dialog renames the folder it is given in place, so it gets a copy of the list item.
     */
    private fun onEditClick(view: View) {
        presenter.onCopyFolder(view.tag as MailBoxFolder)
    }

    private fun onDeleteClick(view: View) {
        // This only opens the confirmation dialog; the presenter hears of the deletion through
        // DELETE_FOLDER, and only when the dialog returns RESULT_OK.
        DeleteFolderDialog.newInstance(view.tag as MailBoxFolder).also {
            it.setTargetFragmentWithCode(this, RequestCode.DELETE_FOLDER)
            parentFragmentManager.beginTransaction()
                .add(it, "delete_folder_confirm_dialog")
                .commitAllowingStateLoss()
        }
    }

    override fun showFolders(folders: List<MailBoxFolder>) {
        // The adapter keeps its own copy of the list, so every new list needs an explicit redraw.
        foldersAdapter.setFolders(folders)
        foldersAdapter.notifyDataSetChanged()
    }

    override fun showMaxNestingLevel(level: Int) {
        // The limit is stored in the adapter and applied to all rows on the redraw.
        foldersAdapter.setMaxNestingLevel(level)
        foldersAdapter.notifyDataSetChanged()
    }

    override fun showCopiedFolder(folder: MailBoxFolder) {
        // The copy goes back to the presenter; the rename dialog opens only when the presenter
        // then calls showEditFolder.
        presenter.editFolder(folder)
    }

    override fun showEditFolder(folder: MailBoxFolder) {
        // The unchecked cast treats the adapter's list as MailBoxFolder items without checking
        // each element.
        @Suppress("UNCHECKED_CAST")
        FolderNameDialog.newInstance(folder, foldersAdapter.folders as List<MailBoxFolder>).also {
            it.setTargetFragmentWithCode(this, RequestCode.RENAME_FOLDER)
            parentFragmentManager.beginTransaction()
                .add(it, "edit_folder_name_dialog")
                .commitAllowingStateLoss()
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // The base handling runs first, for every result, including cancelled ones.
        super.onRequestResult(requestCode, resultCode, data)
        // A cancelled or failed dialog leaves the presenter untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCode.CREATE_FOLDER -> presenter.onFolderAdded()
            RequestCode.RENAME_FOLDER -> presenter.onFolderRenamed()
            RequestCode.DELETE_FOLDER -> presenter.onFolderDeleted()
            else -> Unit
        }
    }

    companion object {
        private const val EXTRA_ACCOUNT = "account"

        /**
         * JvmStatic lets Java callers write FoldersSettingsFragment.newInstance.
         */
        @JvmStatic
        fun newInstance(account: String?): FoldersSettingsFragment {
            return FoldersSettingsFragment().apply {
                // A null account is stored too, which leaves the active-login fallback in
                // onMenuItemClick in effect.
                arguments = Bundle().apply { putString(EXTRA_ACCOUNT, account) }
            }
        }
    }
}
