/*
 * Keeps a state flow of the folder list shown by the folder chooser and an event flow of folder
 * ids the user selects. attach stores the access invoker and registers this object with
 * DataManager as both a context listener and a content observer. After that, every context change
 * or content change reloads the list through the invoker. In parental mode PARENT, the on-check,
 * spam and trash folders are moved under a header at the top. unsubscribe removes both
 * registrations.
 */
package ru.pelraro.ui.folder.chooser

import com.my.mail.R
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.march.viewmodel.MutableEventFlow

class FolderChooserInteractorImpl(
    private val dataManager: DataManager,
    private val foldersManager: FoldersManager,
    private val analytics: MailAppAnalytics,
) : FolderChooserInteractor, ContentObserver, DataManager.ContextChangedListener {

    /**
     * Starts with an empty login and no folders, which is what collectors see until loadFolders
     * first sets a value.
     */
    private val foldersState: MutableStateFlow<FolderChooserInteractor.FoldersState> = MutableStateFlow(
        FolderChooserInteractor.FoldersState("", emptyList())
    )
    private val folderSelection: MutableEventFlow<Long> = MutableEventFlow()
    /**
     * Set only in attach and read by loadFolders, so attach must come first; this holds because
     * the callbacks that call loadFolders are registered after the assignment.
     */
    private lateinit var accessor: InteractorAccessInvoker

    override val folders: MutableStateFlow<FolderChooserInteractor.FoldersState> get() = foldersState

    private fun loadFolders() = accessor.runWithAccess {
        // Copied into a new mutable list because the parental reordering removes folders from it
        // in place, which leaves the manager's returned list untouched.
        val allFolders = mutableListOf<MailBoxFolder>().apply {
            addAll(foldersManager.getFolders(it))
        }.applyParentalMode()
        // A missing login becomes the empty string in the state.
        val activeLogin = dataManager.activeLogin ?: ""
        // The pinned-mails virtual folder is dropped after the parental reordering, and each
        // remaining entry, headers included, goes through MailBoxFolder's one-argument
        // constructor.
        val folders = allFolders
            .filter { !VirtualFoldersContainer.isPinnedMailsVirtualFolder(it.id.toLong()) }
            .map(::MailBoxFolder)
        foldersState.value = FolderChooserInteractor.FoldersState(activeLogin, folders)
    }

    /**
     * Only the PARENT mode for the active login changes the order; any other mode returns the list
     * as loaded.
     */
    private fun MutableList<MailBoxFolder>.applyParentalMode(): List<MailBoxFolder> =
        if (dataManager.getParentalMode(dataManager.activeLogin) == ParentalMode.PARENT) {
            buildParentalFolderList()
        } else {
            this
        }

    /**
     * Moves the on-check, spam and trash folders to the front, behind a hidden-folders header and
     * before a kids-folders header, with the rest after them. For example, [Inbox, Spam, Sent,
     * Trash, OnCheck] becomes [hidden header, OnCheck, Spam, Trash, kids header, Inbox, Sent].
     */
    private fun MutableList<MailBoxFolder>.buildParentalFolderList(): List<MailBoxFolder> {
        var onCheckFolder: MailBoxFolder? = null
        var spamFolder: MailBoxFolder? = null
        var trashFolder: MailBoxFolder? = null
        // The when takes the first matching check, and a later folder matching the same check
        // replaces an earlier one, so the last match of each kind is used.
        for (folder in this) {
            when {
                ContextualMailBoxFolder.isOnCheck(folder) -> onCheckFolder = folder
                ContextualMailBoxFolder.isSpam(folder) -> spamFolder = folder
                ContextualMailBoxFolder.isTrash(folder) -> trashFolder = folder
            }
        }
        // Same list as the receiver, not a copy, so the removeAll below also takes the three
        // folders out of it.
        val normalFolders: List<MailBoxFolder> = this
        val headerForHiddenFolders = MailBoxFolder().apply {
            name = dataManager.applicationContext.getString(R.string.hidden_folders_header)
            type = FolderType.HEADER.type
        }
        val headerForKidsFolders = MailBoxFolder().apply {
            name = dataManager.applicationContext.getString(R.string.kids_folders_header)
            type = FolderType.HEADER.type
        }
        if (onCheckFolder != null && spamFolder != null && trashFolder != null) {
            // The found folders leave this list only here, so without all three they stay in place
            removeAll(listOf(onCheckFolder, spamFolder, trashFolder))
            val kidsFolders = buildList {
                add(headerForHiddenFolders)
                add(onCheckFolder)
                add(spamFolder)
                add(trashFolder)
                add(headerForKidsFolders)
            }
            return kidsFolders + normalFolders
        } else {
            return this
        }
    }

    override fun onContextChanged(context: MailboxContext) = loadFolders()

    override fun unsubscribe() {
        dataManager.removeContextChangedListener(this)
        dataManager.unregisterContentObserver(this)
    }

    override fun selectFolder(folder: Long) {
        // Folders with no statistic name are reported as "custom".
        analytics.onFolderClick(MailBoxFolder.getStatisticName(folder) ?: "custom")
        // Meta folders also get their own analytics event before the selection is emitted.
        if (ContextualMailBoxFolder.isMetaFolder(folder)) {
            analytics.onMetaThreadFolderSelected(folder)
        }
        folderSelection.value = folder
    }

    override fun attach(accessor: InteractorAccessInvoker) {
        // Stored before the registrations below, since their callbacks call loadFolders, which
        // uses the accessor.
        this.accessor = accessor
        with(dataManager) {
            addContextChangedListener(this@FolderChooserInteractorImpl)
            registerContentObserver(this@FolderChooserInteractorImpl)
        }
        // Initial load; later loads come from the context and content callbacks.
        loadFolders()
    }

    /**
     * Declares the profile, folder and message content types this observer covers; any content
     * change reloads the whole list.
     */
    override fun getContentTypes(): Array<String> =
        arrayOf(
            MailboxProfile.CONTENT_ITEM_TYPE,
            MailboxProfile.CONTENT_TYPE,
            MailBoxFolder.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE,
            MailMessage.CONTENT_TYPE,
        )

    override fun onContentChanged() = loadFolders()

    /**
     * Returns the same flow that selectFolder writes to.
     */
    override fun getFolderSelection() = folderSelection
}
