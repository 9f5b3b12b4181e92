/*
 * Turns the mail box folders handed to it into the rows of the folder drawer list and sends the
 * user's actions on those rows to the view model or to dialogs. initAdapterAndViewModel must run
 * first, because setupRecyclerView and every later call read the adapter, analytic and view model
 * fields it fills, and those calls do nothing while the fields are null. showFolders builds the
 * row list: the active login header, then the folders, with the fast-action block and the
 * add-folder row placed where the drawer configuration asks. Folder clicks go to the view model,
 * and the chosen folder comes back through showSelectedFolder to the fragment listener.
 */
package ru.pelraro.ui.folder.chooser

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.EnumShareType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.MailBoxFolderEntryImpl
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.dialogs.CleanConfirmDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.holders.AddNewFolderClickListener
import ru.pelraro.ui.fragments.adapter.folders.holders.AddNewFolderItem
import ru.pelraro.ui.fragments.adapter.folders.holders.FastActionClickListener
import ru.pelraro.ui.fragments.adapter.folders.holders.FastActionItem
import ru.pelraro.ui.fragments.adapter.folders.holders.FolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder
import ru.pelraro.ui.fragments.adapter.folders.itemdecorators.HeaderItemDecoration

/**
 * Registers itself as the FOLDER row listener, and passes itself to the view model as the view it
 * drives.
 */
class FolderSectionView(
    private val navigationResolver: NavDrawerResolver,
    private val navigator: ViewNavigator,
    private var listener: FoldersFragmentListener?,
    private val fragment: Fragment,
    private val headerListener: HeaderHolder.HeaderClickListener,
    private val fastActionListener: FastActionClickListener,
    private val addNewFolderListener: AddNewFolderClickListener,
    private val accessor: InteractorAccessInvoker,
    configRepo: ConfigurationRepository,
) : FolderHolder.FolderCleanButtonPressedListener,
    FolderChooserViewModel.View {
    /**
     * All three fields stay null until initAdapterAndViewModel runs, so the safe calls below skip
     * their work before then.
     */
    private var foldersAdapter: MultiHoldersAdapter? = null
    private var folderChooserViewModel: FolderChooserViewModel? = null
    private var folderChooserAnalytic: FolderChooserAnalytic? = null

    private val configuration = configRepo.configuration

    fun getAdapter(): MultiHoldersAdapter? {
        return foldersAdapter
    }

    fun getAdapterItemCount(): Int {
        // Reports 0 while the adapter has not been created yet.
        return foldersAdapter?.itemCount ?: 0
    }

    fun initAdapterAndViewModel() {
        val context = fragment.requireContext()
        val description =
            fragment.getString(ru.pelraro.ui.R.string.acs_folder)

        // The analytic wraps the new adapter instance, so the two are created together and share
        // one lifetime.
        foldersAdapter = MultiHoldersAdapter(description).also {
            folderChooserAnalytic = FolderChooserAnalytic(it, context)
        }
        // Passes this object as the view, so the view model answers through showFolders and
        // showSelectedFolder.
        folderChooserViewModel = fragment.viewModelWithData(
            FolderChooserViewModel::class.java,
            this,
            accessor
        )
    }

    /**
     * Call after initAdapterAndViewModel, otherwise the recycler gets a null adapter and none of
     * the row listeners are registered.
     */
    fun setupRecyclerView(foldersRecycleView: RecyclerView) {
        foldersRecycleView.layoutManager = LinearLayoutManager(fragment.requireContext())
        foldersRecycleView.adapter = foldersAdapter
        // One listener per row type: this object handles folder rows, and the constructor's
        // listeners handle headers, fast actions and the add-folder row.
        foldersAdapter?.setHolderListener(EnumHolderType.FOLDER, this)
        foldersAdapter?.setHolderListener(EnumHolderType.HEADER, headerListener)
        foldersAdapter?.setHolderListener(EnumHolderType.FAST_ACTION, fastActionListener)
        foldersAdapter?.setHolderListener(EnumHolderType.ADD_NEW_FOLDER, addNewFolderListener)
        foldersRecycleView.addItemDecoration(HeaderItemDecoration(foldersRecycleView))
    }

    fun onResume() {
        folderChooserAnalytic?.deactivate()
    }

    fun onPause() {
        folderChooserAnalytic?.activate()
    }

    fun attachAdapterView(view: View) {
        foldersAdapter?.setupAccessibility(view)
    }

    fun onDestroyView() {
        // After this, showSelectedFolder no longer reaches the fragment, so a late view model
        // answer does nothing.
        listener = null
    }

    /**
     * Adds the fast-action header and item to folderHolders and returns how many rows it added: 0
     * with no item, 3 before the virtual folders, or 2 when appended at the end.
     */
    private fun addFastActionItems(
        fastAction: FastActionItem?,
        foldersConfig: Configuration.FoldersDrawerConfig,
        firstContextualFolderIndex: Int,
        folderHolders: MutableList<HolderType>,
    ): Int {
        if (fastAction == null) return 0
        val headerName = fragment.getString(R.string.folders_drawer_fast_actions)
        val headerHolder = HeaderHolder.HeaderItem(headerName)
        // The before-virtual layout needs a virtual folder to anchor to; when there is none (-1),
        // the block is appended at the end.
        return if (foldersConfig.fastActions == Configuration.FoldersDrawerPlace.BEFORE_VIRTUAL_FOLDERS
            && firstContextualFolderIndex > -1
        ) {
            val headerVirtFolderName =
                fragment.getString(R.string.folders_drawer_virtual_folders_header)
            val headerVirtFolderHolder = HeaderHolder.HeaderItem(headerVirtFolderName)
            // Each insert at the same index pushes the previous one down, so the final order is
            // fast header, fast action, virtual header. Example: [Inbox, Sent, VirtA] at index 2
            // becomes [Inbox, Sent, FastHeader, Fast, VirtHeader, VirtA].
            folderHolders.add(firstContextualFolderIndex, headerVirtFolderHolder)
            folderHolders.add(firstContextualFolderIndex, fastAction)
            folderHolders.add(firstContextualFolderIndex, headerHolder)
            3
        } else {
            folderHolders.add(headerHolder)
            folderHolders.add(fastAction)
            2
        }
    }

    /**
     * Runs after addFastActionItems, so folderHolders may already hold the fast-action rows, and
     * fastActionHolderPosition is how many were added.
     */
    private fun addNewFolderItem(
        addNewFolder: AddNewFolderItem?,
        foldersConfig: Configuration.FoldersDrawerConfig,
        fastAction: FastActionItem?,
        folderHolders: MutableList<HolderType>,
        firstContextualFolderIndex: Int,
        fastActionHolderPosition: Int,
    ) {
        if (addNewFolder == null) {
            return
        }
        if (foldersConfig.createNewFolderItem == Configuration.FoldersDrawerPlace.BEFORE_VIRTUAL_FOLDERS
            && firstContextualFolderIndex > -1
        ) {
            // The virtual-folders header is added here only when addFastActionItems did not
            // already insert one in front of the virtual folders.
            if (fastAction == null || foldersConfig.fastActions == Configuration.FoldersDrawerPlace.AFTER_VIRTUAL_FOLDERS) {
                val headerVirtFolderName =
                    fragment.getString(R.string.folders_drawer_virtual_folders_header)
                folderHolders.add(
                    firstContextualFolderIndex,
                    HeaderHolder.HeaderItem(headerVirtFolderName)
                )
            }
            // The index still points at the original anchor, so the add-folder row ends up ahead
            // of whatever was inserted there before, fast-action block or virtual header.
            folderHolders.add(firstContextualFolderIndex, addNewFolder)
        } else {
            // With no fast-action rows, or with them placed before the virtual folders, the end of
            // the list holds folders, so the row is simply appended.
            if (fastActionHolderPosition == 0 || foldersConfig.fastActions == Configuration.FoldersDrawerPlace.BEFORE_VIRTUAL_FOLDERS) {
                folderHolders.add(addNewFolder)
            } else {
                // Steps back over the appended fast-action rows. Example: 6 rows ending in
                // FastHeader and Fast, position 2, lastIndex 5, insert at 4, just before
                // FastHeader.
                folderHolders.add(
                    folderHolders.lastIndex - (fastActionHolderPosition - 1),
                    addNewFolder
                )
            }
        }
    }

    /**
     * Returns the index of the first contextual (virtual) folder, or -1 if there is none.
     */
    private fun indexOfFirstContextualFolder(folderHolders: List<@JvmSuppressWildcards HolderType>): Int {
        // Header rows are skipped by the type check, so only real folder entries can match.
        return folderHolders.indexOfFirst { it is MailBoxFolderEntry && ContextualMailBoxFolder.isVirtual(it) }
    }

    /**
     * Any place other than NONE counts as shown.
     */
    private fun isPlaceVisible(place: Configuration.FoldersDrawerPlace): Boolean =
        place != Configuration.FoldersDrawerPlace.NONE

    override fun onFolderClick(folder: MailBoxFolderEntry) {
        folderChooserViewModel?.selectFolder(folder.id)
    }

    /**
     * Only spam and trash folders get a confirmation dialog; a clean press on any other folder
     * does nothing.
     */
    override fun onCleanButtonPressed(folder: MailBoxFolderEntry) {
        if (ContextualMailBoxFolder.isSpam(folder.id)) {
            showClearSpamDialog(folder.id)
        } else {
            if (ContextualMailBoxFolder.isTrash(folder)) {
                showClearBinDialog(folder.id)
            }
        }
    }

    private fun showClearBinDialog(trashId: Long) {
        val dialog: ResultReceiverDialog = CleanConfirmDialog.newInstance(trashId)
        // Both dialogs share one tag, so the request code set here is what tells the fragment
        // whether the result clears the bin or the spam folder.
        dialog.setTargetFragmentWithCode(fragment, RequestCode.CLEAR_BIN)
        // commitAllowingStateLoss lets the dialog be added even after the fragment's state is
        // saved, at the cost of losing it if that state is restored.
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "CleanConfirmDialog")
            .commitAllowingStateLoss()
    }

    private fun showClearSpamDialog(spamId: Long) {
        val dialog: ResultReceiverDialog = CleanConfirmDialog.newInstance(spamId)
        dialog.setTargetFragmentWithCode(fragment, RequestCode.CLEAR_SPAM)
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "CleanConfirmDialog")
            .commitAllowingStateLoss()
    }

    /**
     * The returned list is the same one submitted to the adapter, so the caller sees exactly the
     * rows shown.
     */
    override fun showFolders(activeLogin: String, folders: List<MailBoxFolder>): List<HolderType> {
        folderChooserAnalytic?.trackMetaFolders()
        // Folders marked HEADER become plain header rows; every other folder becomes a folder
        // entry carrying its counts, flags and share type.
        val folderHolders: MutableList<@JvmSuppressWildcards HolderType>
            = folders.map {
                if (it.holderType == EnumHolderType.HEADER) {
                    HeaderHolder.HeaderItem(it.name)
                } else {
                    MailBoxFolderEntryImpl(
                        it.id,
                        it.name,
                        it.isSubFolder,
                        it.messagesCount,
                        it.isAccessRestricted,
                        it.unreadMessagesCount,
                        it.nestingLevel,
                        it.isArchive,
                        it.holderType,
                        it.isSynced,
                        it.folderType,
                        EnumShareType.getTypeEnum(it.share)
                    )
                }
            }.toMutableList()
        val items = mutableListOf<@JvmSuppressWildcards HolderType>()
        // The active login header is always the first row, ahead of any folder or header from the
        // data.
        items.add(HeaderHolder.HeaderItem(activeLogin))
        val foldersConfig = configuration.foldersDrawerConfig
        // When neither extra row is configured, the folder order is kept as given.
        if (!isPlaceVisible(foldersConfig.createNewFolderItem) && !isPlaceVisible(foldersConfig.fastActions)) {
            items.addAll(folderHolders)
        } else {
            // Found before any insertion, so both helpers work from the same original anchor
            // index.
            val firstContextualFolderPosition = indexOfFirstContextualFolder(folderHolders)
            val addNewFolderItem = if (isPlaceVisible(foldersConfig.createNewFolderItem)) {
                AddNewFolderItem(folders)
            } else {
                null
            }
            val fastActionItem = if (isPlaceVisible(foldersConfig.fastActions)) {
                // Prefers the application context for the label and falls back to the fragment
                // when the activity is absent.
                val fastActionName = fragment.activity?.applicationContext?.getString(
                    R.string.mapp_set_manage_subscriptions
                ) ?: fragment.getString(R.string.mapp_set_manage_subscriptions)
                FastActionItem(
                    FastActionItem.Type.CLEANMASTER,
                    fastActionName,
                    R.drawable.icon_cleanmaster
                )
            } else {
                null
            }
            // The fast-action block must go in first, because addNewFolderItem places its row
            // relative to the count returned here.
            val fastActionItemHolderPosition =
                addFastActionItems(
                    fastActionItem,
                    foldersConfig,
                    firstContextualFolderPosition,
                    folderHolders
                )
            addNewFolderItem(
                addNewFolderItem,
                foldersConfig,
                fastActionItem,
                folderHolders,
                firstContextualFolderPosition,
                fastActionItemHolderPosition
            )
            items.addAll(folderHolders)
        }
        foldersAdapter?.submitList(items)
        return items
    }

    override fun showSelectedFolder(folder: Long) {
        listener?.onFolderChanged(folder)
    }
}
