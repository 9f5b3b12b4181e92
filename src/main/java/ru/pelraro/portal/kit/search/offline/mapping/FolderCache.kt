/*
 * Resolves folder ids to display names for the active login, using the data manager's folder
 * cache. The cache is looked up once, at construction. A missing login or folder yields an empty
 * name rather than an error.
 */
package ru.pelraro.portal.kit.search.offline.mapping

import ru.pelraro.data.cache.FoldersCache
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log

internal class FolderCache(private val dataManager: CommonDataManager, private val logger: Log) {
    private val foldersCache: FoldersCache = dataManager.cache.getFoldersCache()

    fun getAllFolders() = ArrayList(foldersCache.getAll())

    /**
     * The id is widened to Long for the cache lookup, and the name is localized through the
     * application context.
     */
    fun getFolderName(id: Int): String {
        val account = dataManager.activeLogin ?: return ""
        val folder: ContextualMailBoxFolder? = foldersCache.findByKey(id.toLong(), account)
        val folderName = folder?.getName(dataManager.applicationContext)

        // The warning is logged only on the fallback path, and an empty name is returned.
        return folderName ?: "".also {
            logger.w("Folder name not found for id $id, default name will be used")
        }
    }

    companion object
}
