/*
 * Binds one mailbox folder row. bind runs the base folder binding first, then reads the adapter's
 * FolderHolderParams to highlight the current folder and to show spacer views on the edge rows.
 * bindCounters then decides, by folder kind, whether the row shows an unread counter, a clean
 * button or neither. The clean button reports taps through FolderCleanButtonPressedListener. The
 * cleanable check asks a FoldersManager that is fetched once when the holder is built.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder
import ru.pelraro.uikit.view.HighlightedTextView
import ru.pelraro.uikit.view.HightLightedLayout

class FolderHolder(view: View) : BaseFoldersHolder<MailBoxFolderEntry>(view) {
    private val counterView: HighlightedTextView
    private val menuButton: TextView
    private val rootLayout: HightLightedLayout
    private val titleView: HighlightedTextView
    private val topPlaceholder: View
    private val bottomPlaceholder: View

    private val foldersManager: FoldersManager

    init {
        counterView = view.findViewById(R.id.counter)
        menuButton = view.findViewById(R.id.menu_button)
        rootLayout = view.findViewById(R.id.highlighted_root_view)
        titleView = view.findViewById(com.vk.qr.R.id.text)
        topPlaceholder = view.findViewById(R.id.top_placeholder)
        bottomPlaceholder = view.findViewById(R.id.bottom_placeholder)

        // Fetched once per holder; isCleanable queries it on every bind.
        foldersManager = CommonDataManager.from(context).foldersManager
    }

    private fun notifyCleanClicked(
        folder: MailBoxFolderEntry,
        v: View,
    ) {
        val listener = getListener() as FolderCleanButtonPressedListener?
        listener?.onCleanButtonPressed(folder)
    }

    private fun bindCounter(
        folder: MailBoxFolderEntry,
        counterView: TextView,
    ) {
        // Example: 3 unread shows "3"; a count of 0 or below hides the counter.
        val unreadCount = folder.unreadMessagesCount
        if (unreadCount > 0) {
            counterView.setText(unreadCount.toString())
            counterView.setVisibility(View.VISIBLE)
        } else {
            counterView.setVisibility(View.GONE)
        }
    }

    /**
     * Whether the folder shows a clean button instead of the unread counter.
     */
    private fun isCleanable(folder: MailBoxFolderEntry): Boolean {
        // Gives true only when the manager marks the id as spam, and then only if the folder is
        // spam by its own flags, or is trash and the manager also marks the id as trash; every
        // other id gives false.
        val isRootTrash = foldersManager.isTrashFolder(folder.id)
        if (foldersManager.isSpamFolder(folder.id)) {
            return ContextualMailBoxFolder.isTrash(folder) && isRootTrash || ContextualMailBoxFolder.isSpam(folder)
        }
        return false
    }

    /**
     * Regular folders are all except:
     * - Spam
     * - Trash
     */
    private fun isRegularFolder(folder: MailBoxFolderEntry): Boolean {
        return !(ContextualMailBoxFolder.isTrash(folder) || ContextualMailBoxFolder.isSpam(folder))
    }

    private fun getBottomPadding(position: Int): Int {
        // With no params every row gets bottom padding; with params only the last row does, e.g.
        // itemCount 5 pads position 4 but not position 2.
        val parameters = getParams() as FolderHolderParams?
        if (parameters != null && position != parameters.itemCount - 1) {
            return 0
        }
        return context.resources
            .getDimensionPixelSize(R.dimen.dialog_padding)
    }

    private fun getTopPadding(position: Int): Int {
        if (position == 0) {
            return context.resources
                .getDimensionPixelSize(R.dimen.dialog_padding)
        }
        return 0
    }

    private fun bindCounters(folder: MailBoxFolderEntry) {
        // Order matters: All Mail and Archive hide both views before the clean check runs, and a
        // trash or spam folder that is not cleanable falls through to the last branch. Every
        // branch sets both views, so a rebound holder keeps nothing from the folder it showed
        // before.
        if (ContextualMailBoxFolder.isAllMail(folder) || ContextualMailBoxFolder.isArchiveFolder(folder)) {
            menuButton.setVisibility(View.GONE)
            counterView.setVisibility(View.GONE)
        } else if (isCleanable(folder)) {
            counterView.setVisibility(View.GONE)
            bindCleanButton(folder, menuButton)
        } else if (isRegularFolder(folder)) {
            menuButton.setVisibility(View.GONE)
            bindCounter(folder, counterView)
        } else {
            menuButton.setVisibility(View.GONE)
            counterView.setVisibility(View.GONE)
        }
    }

    private fun bindCleanButton(
        folder: MailBoxFolderEntry,
        v: TextView,
    ) {
        // An empty folder hides the clean button; otherwise a tap reports this folder.
        if (folder.messagesCount > 0) {
            v.setVisibility(View.VISIBLE)
            v.setOnClickListener(View.OnClickListener { v -> notifyCleanClicked(folder, v) })
        } else {
            v.setVisibility(View.GONE)
        }
    }

    override fun bind(item: MailBoxFolderEntry) {
        super.bind(item)
        // Highlight and typeface change only when params and a current folder id are both present;
        // otherwise the views keep whatever state they already had.
        val params = getParams() as FolderHolderParams?
        if (params != null) {
            val selectedFolderId = params.currentFolderId
            if (selectedFolderId != null) {
                val isSelected = item.id == selectedFolderId
                titleView.setHighlighted(isSelected)
                rootLayout.setHighlighted(isSelected)
                counterView.setHighlighted(isSelected)
                if (isSelected) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    titleView.setTypeface(Typeface.DEFAULT)
                }
            }
        }
        // The padding values act only as flags: a non-zero result shows the matching placeholder
        // view, so the first row gets a top spacer and the last row a bottom spacer.
        val position = getAdapterPosition()
        topPlaceholder.setVisibility(if (getTopPadding(position) == 0) View.GONE else View.VISIBLE)
        bottomPlaceholder.setVisibility(if (getBottomPadding(position) == 0) View.GONE else View.VISIBLE)

        bindCounters(item)
    }

    interface FolderCleanButtonPressedListener : BaseFoldersHolder.OnFolderClickListener {
        fun onCleanButtonPressed(folder: MailBoxFolderEntry)
    }

    /**
     * Supplied by the adapter; itemCount lets the holder find the last row, and currentFolderId
     * marks the selected folder.
     */
    data class FolderHolderParams(
        override val maxNestingFoldersLevel: Int?,
        val itemCount: Int,
        val currentFolderId: Long?,
    ) : BaseFoldersHolder.FolderParams(maxNestingFoldersLevel)
}
