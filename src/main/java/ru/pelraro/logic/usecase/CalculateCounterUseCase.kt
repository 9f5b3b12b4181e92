/*
 * Computes unread counters for the account's folders and pushes them to a listener. observe stores
 * the callback, registers for folder content changes and calculates at once, and each later change
 * calculates again. release unregisters and drops the callback, after which any calculation does
 * nothing.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log

/**
 * Counts the unread mail of the current account's folders whenever the folders change: in the
 * current folder, in the other folders, and in all of them. Drafts, outbox, templates, spam and
 * trash are not counted.
 */
class CalculateCounterUseCase(
    private val dataManager: CommonDataManager,
    private val accessCallBackHolder: AccessCallBackHolder
) : ContentObserver, UseCase<CalculateCounterUseCase.Listener> {

    private var callback: DataManager.Callback<Listener>? = null

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun observe(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        dataManager.observe(this)
        calculate()
    }

    override fun onContentChanged() {
        calculate()
    }

    override fun release() {
        dataManager.release(this)
        callback = null
    }

    private fun calculate() {
        // Returns silently after release or before observe, so a late content change delivers
        // nothing.
        val callback = callback ?: return
        val folders = try {
            dataManager.getRealFolders(accessCallBackHolder).filterIsInstance<MailBoxFolder>()
        } catch (e: RuntimeException) {
            LOG.w("Unable to read folders for counters", e)
            return
        }
        val counters = count(folders, dataManager.currentFolderId)
        callback.handle { it.onCountersChanged(counters) }
    }

    fun interface Listener {
        fun onCountersChanged(counters: Counters)
    }

    data class Counters(
        val unreadInCurrentFolder: Int,
        val unreadInOtherFolders: Int,
        val unreadTotal: Int
    )

    companion object {
        private val LOG = Log.getLog("CalculateCounterUseCase")

        @JvmStatic
        fun count(folders: List<MailBoxFolder>, currentFolderId: Long): Counters {
            var current = 0
            var others = 0
            // Folders without an id, or for which MailBoxFolder.isThreadEnabled is false, add to
            // neither sum. Example: with current id 5, folder 5 with 3 unread and folder 7 with 2
            // unread, both passing the filter, give Counters(3, 2, 5).
            folders.filter { it.id != null && MailBoxFolder.isThreadEnabled(it.id) }.forEach {
                if (it.id == currentFolderId) current += it.unreadMessagesCount else others += it.unreadMessagesCount
            }
            return Counters(current, others, current + others)
        }
    }
}
