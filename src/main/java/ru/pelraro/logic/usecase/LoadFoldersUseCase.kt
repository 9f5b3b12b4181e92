/*
 * Loads an account's folders and reports them to a listener, first on observe and again on each
 * folder content change, until release unregisters it and clears the callback.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log

/**
 * Reports the folders of an account, and again whenever they change: only real folders, or the
 * virtual ones too.
 */
class LoadFoldersUseCase(
    private val dataManager: CommonDataManager,
    private val holder: AccessCallBackHolder,
    private val realFolderOnly: Boolean,
    private val folderOwner: String?
) : ContentObserver, UseCase<LoadFoldersUseCase.Listener> {

    private var callback: DataManager.Callback<Listener>? = null

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun observe(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        dataManager.observe(this)
        load()
    }

    override fun onContentChanged() {
        load()
    }

    override fun release() {
        dataManager.release(this)
        callback = null
    }

    private fun load() {
        // No callback means released or not yet observed; loading is skipped.
        val callback = callback ?: return
        val folders = try {
            // Virtual folders are asked for only when realFolderOnly is false; the last argument
            // is true exactly when an owner is given.
            dataManager.getFoldersForOwner(holder, folderOwner, !realFolderOnly, folderOwner != null)
        } catch (e: AccessibilityException) {
            LOG.w("No access to folders", e)
            return
        }
        callback.handle { it.onFoldersLoaded(folders) }
    }

    fun interface Listener {
        fun onFoldersLoaded(folders: List<*>)
    }

    private companion object {
        val LOG: Log = Log.getLog("LoadFoldersUseCase")
    }
}
