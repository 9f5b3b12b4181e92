/*
 * Turns mailbox edit-mode actions into ActionDialog events set on the shared actionDialogFlow, so
 * collectors of that flow get each confirmation request. Only markWithoutDialog runs an edit at
 * once, through the DataManager inside the interactor accessor. Meta threads are injected into the
 * EditorFactory before a dialog or edit is issued, and moveToTrashWithChecks reads the factory
 * afterwards to choose a dialog. The remaining helpers search the current MailListItem list by id
 * string and runtime class to collect thread ids, message ids, folder ids or a newsletter flag.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.Identifier
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor

class EditModeDelegate(
    private val configuration: Configuration,
    private val actionDialogFlow: MutableEventFlow<ActionDialog?>,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
) {

    fun markSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogFlow.value = ActionDialog.MarkSpam(editorFactory, undoStringProvider)
    }

    fun markUnspam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogFlow.value = ActionDialog.MarkUnspam(editorFactory, undoStringProvider)
    }

    fun markWithAgreement(
        method: MarkOperation,
        editorFactory: EditorFactory,
        metaThreads: List<MetaThread>
    ) {
        // An empty list skips the injection call rather than clearing the factory, so the factory
        // keeps whatever meta threads it already held.
        if (metaThreads.isNotEmpty()) editorFactory.setMetaThreadsInjection(metaThreads)
        actionDialogFlow.value = ActionDialog.MarkWithAgreement(method, editorFactory)
    }

    fun moveToTrashWithChecks(
        metaThreads: List<MetaThread>,
        folderId: Long,
        editorFactory: EditorFactory,
        undoStringProvider: UndoStringProvider
    ) {
        if (metaThreads.isNotEmpty()) editorFactory.setMetaThreadsInjection(metaThreads)
        // Injection runs first because hasMetaThreads() reads the factory after it. The plain
        // trash dialog with undo is used when meta-thread undo is switched on or there are no meta
        // threads; otherwise the meta-thread dialog is used, which gets neither folderId nor an
        // undo provider.
        if (isMetaThreadsUndoEnabled() || !editorFactory.hasMetaThreads()) {
            moveToTrash(folderId, editorFactory, undoStringProvider)
        } else {
            moveToTrashWithMetathreads(editorFactory)
        }
    }

    fun moveToFolder(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogFlow.value = ActionDialog.MoveToFolder(folderId, editorFactory, undoStringProvider)
    }

    fun moveToTrash(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogFlow.value = ActionDialog.MoveToTrash(folderId, editorFactory, undoStringProvider)
    }

    fun moveToTrashWithMetathreads(editorFactory: EditorFactory) {
        actionDialogFlow.value = ActionDialog.MoveToTrashWithMetathreads(editorFactory)
    }

    fun moveToArchive(
        editorFactory: EditorFactory,
        undoStringProvider: UndoStringProvider,
        folderId: Long
    ) {
        actionDialogFlow.value = ActionDialog.MoveToArchive(
            folderId = folderId,
            editorFactory = editorFactory,
            undoStringProvider = undoStringProvider
        )
    }

    fun delete(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogFlow.value = ActionDialog.Delete(editorFactory, undoStringProvider)
    }

    /**
     * Unlike the other actions, this one emits no dialog: the mark runs immediately once the
     * accessor grants access.
     */
    fun markWithoutDialog(
        editorFactory: EditorFactory,
        markOperation: MarkOperation,
        metaThreads: List<MetaThread>
    ) {
        accessor.runWithAccess {
            if (metaThreads.isNotEmpty()) editorFactory.setMetaThreadsInjection(metaThreads)
            // The access callback handed in by runWithAccess is attached to the editor before
            // executeMark, so the edit runs under that access.
            editorFactory.edit(dataManager).withAccessCallBack(it).executeMark(markOperation)
        }
    }

    /**
     * Read from the configuration on every call, so a changed configuration takes effect on the
     * next trash action.
     */
    fun isMetaThreadsUndoEnabled(): Boolean = configuration.isMetaThreadsActionsUndoEnabled

    fun hasNewsletter(ids: List<String>, mailItems: List<MailListItem<*>>): Boolean {
        filterItems(MailItem::class.java, ids, mailItems).forEach { if (it.isNewsletter) return true }
        return false
    }

    fun collectThreadIds(ids: List<String>, mailItems: List<MailListItem<*>>): List<String> {
        return filterItems(MailThreadRepresentation::class.java, ids, mailItems).map { it.mailThread.id }
    }

    /**
     * Keeps items that implement Identifier, whose runtime class is clazz or a subclass of it, and
     * whose id's toString() appears in ids. Output order follows mailItems, not ids, and
     * duplicates in mailItems are all kept. Example: ids ["5"] with items of ids 5, 7, 5 gives two
     * items. The cast to List<T> is unchecked, but the class filter makes every element a T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> filterItems(clazz: Class<T>, ids: List<String>, mailItems: List<MailListItem<*>>): List<T> =
        mailItems.asSequence()
            .filterIsInstance<Identifier<*>>()
            .filter {
                clazz.isAssignableFrom(it.javaClass) && ids.contains(it.id.toString())
            }.toList() as List<T>

    /**
     * Returns the first match in items order, or null when nothing matches.
     */
    fun <T> findItem(clazz: Class<T>, id: String, items: List<MailListItem<*>>): T? {
        val list = filterItems(clazz, listOf(id), items)
        return if (list.isNotEmpty()) list[0] else null
    }

    /**
     * Output order and length follow the matching items in mailItems, so ids with no matching
     * MailItem add nothing to the array.
     */
    fun getFolderIdsOfItems(ids: List<String>, mailItems: List<MailListItem<*>>): LongArray {
        val folderIds = ArrayList<Long>()
        filterItems(MailItem::class.java, ids, mailItems).forEach {
            folderIds.add((it as MailItem).folderId)
        }
        return LongArray(folderIds.size) { folderIds[it]}
    }

    /**
     * Same match rule as filterItems, but returns the ids as strings in mailItems order; the
     * forEach result is discarded, and let returns the filled list.
     */
    fun collectIdsOfClass(clazz: Class<*>, ids: List<String>, mailItems: List<MailListItem<*>>): List<String> {
        val foundItems = ArrayList<String>()
        return mailItems.asSequence()
            .filterIsInstance<Identifier<*>>()
            .filter {
                clazz.isAssignableFrom(it.javaClass) && ids.contains(it.id.toString())
            }
            .forEach {
                foundItems.add(it.id.toString())
            }.let { foundItems }
    }

    /**
     * Output order follows ids, and an id listed twice yields its message twice. Ids with no
     * MailMessage are skipped, so the result can be shorter than ids.
     */
    fun collectMessageIds(ids: List<String>, items: List<MailListItem<*>>): List<String> {
        val messages = ArrayList<String>(ids.size)
        for (id in ids) {
            val message = findItem(MailMessage::class.java, id, items) as MailMessage?
            message?.let {
                messages.add(it.id)
            }
        }
        return messages
    }

    /**
     * The array is always the size of messagesIds, and each slot lines up with its id. An id with
     * no matching MailItem leaves its slot at 0. Example: ["a", "b"] where only "a" is found gives
     * [folderOf(a), 0].
     */
    fun getFolderIds(messagesIds: List<String>, items: List<MailListItem<*>>): LongArray {
        val folderIds = LongArray(messagesIds.size)
        for (i in messagesIds.indices) {
            val item = findItem(MailItem::class.java, messagesIds[i], items) as MailItem?
            item?.let { folderIds[i] = it.folderId }
        }
        return folderIds
    }

    /**
     * Looks ids up one at a time in messagesIds order and returns on the first newsletter. An
     * empty list or no matches gives false.
     */
    fun containsNewsletter(messagesIds: List<String>, items: List<MailListItem<*>>): Boolean {
        for (id in messagesIds) {
            val item = findItem(MailItem::class.java, id, items) as MailItem?
            item?.let {
                if (it.isNewsletter) {
                    return true
                }
            }
        }
        return false
    }
}
