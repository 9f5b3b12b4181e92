package ru.pelraro.logic.content

import android.content.Context
import kotlin.math.abs
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.folder.R

/**
 * Контейнер для виртуальных папок.
 */
object VirtualFoldersContainer {
    /**
     * Ключ - id виртуальной папки.
     */
    private val virtualFolderParams = mutableMapOf<Long, VirtualFolderParams>()

    /**
     * Type ids are negative. computeVirtualFolderId adds their absolute value to the searchId's,
     * so a computed folder id starts at -2 or below.
     */
    enum class TYPE(val id: Long, val nameRes: Int) {
        UNREAD(-2, R.string.mailbox_all_unread),
        FLAGGED(-3, R.string.mailbox_all_flagged),
        WITH_ATTACHMENTS(-4, R.string.mailbox_all_with_attachments),
        PINNED_MAILS(-100, R.string.pinned_mails)
    }

    /**
     * searchId and type together identify a slot's owner. This is how the lookup tells that two
     * groups landed on the same computed id.
     */
    data class VirtualFolderParams(val folder: MailBoxFolder, val type: TYPE, val searchId: Long?)

    /**
     * Возвращает перечень папок, добавив к каждой группе виртульные папки
     */
    @JvmStatic
    fun withVirtualFolders(context: Context, isAttachmentsFeatureSupport: Boolean, folders: List<MailBoxFolder>): List<MailBoxFolder> {
        /**
         * Virtual folders go right after the last folder of each group, in this order: UNREAD,
         * FLAGGED, PINNED_MAILS, then WITH_ATTACHMENTS when supported. Empty input gives an empty
         * list.
         */
        val newList: MutableList<MailBoxFolder> = mutableListOf()
        var lastSearchId: Long? = null
        for (index in 0 until folders.size) {
            val folder = folders[index]
            val nextFolder = folders.getOrNull(index + 1)
            val nextUserNameDefined = nextFolder?.owner != null
            // мы дошли до разделителя групп или до конца списка папок
            val lastFolderInGroup = nextFolder == null || (nextUserNameDefined && nextFolder.owner != folder.owner)
            newList.add(folder)
            // lastSearchId is not reset per group. A group whose folders all lack an owner reuses
            // the previous group's value, or null (counted as 0) if no owned folder came before.
            if (folder.owner != null) { // для папок с владельцем запоминаем id родителя
                lastSearchId = folder.parentId
            }
            if (lastFolderInGroup) {
                val virtualFolders = mutableListOf(
                        getOrCreateVirtualFolder(context, TYPE.UNREAD, lastSearchId, folder.owner),
                        getOrCreateVirtualFolder(context, TYPE.FLAGGED, lastSearchId, folder.owner),
                        getOrCreateVirtualFolder(context, TYPE.PINNED_MAILS, lastSearchId, folder.owner)
                )
                if (isAttachmentsFeatureSupport) {
                    virtualFolders.add(
                            getOrCreateVirtualFolder(context, TYPE.WITH_ATTACHMENTS, lastSearchId, folder.owner)
                    )
                }
                newList.addAll(virtualFolders)
            }
        }
        return newList
    }

    private fun getOrCreateVirtualFolder(context: Context, type: TYPE, searchId: Long?, owner: String?): MailBoxFolder {
        // Example: searchId 5 with UNREAD (-2) gives -7. FLAGGED with searchId 4 also gives -(4 +
        // 3) = -7. If that slot already holds another type or searchId, the id goes up by one to
        // -6 and is checked again.
        var virtualId = computeVirtualFolderId(searchId, type.id)
        while (true) {
            if (virtualFolderParams.containsKey(virtualId)) { // нет смысла создавать повторно
                if (type != virtualFolderParams[virtualId]?.type || searchId != virtualFolderParams[virtualId]?.searchId) { // случилась коллизия и в данный слот сохранена другая виртуальная папка
                    ++virtualId
                } else {
                    // A matching slot returns the cached instance. Its name and owner stay as they
                    // were when it was first created, whatever owner or locale this call has.
                    return getFolderById(virtualId) ?: continue
                }
            } else {
                val folder = MailBoxFolder(context.getString(type.nameRes), virtualId)
                // A null or empty owner leaves the folder's owner unset.
                if (!owner.isNullOrEmpty()) {
                    folder.owner = owner
                }
                val params = VirtualFolderParams(folder, type, searchId)
                // Nothing here removes entries. Once stored, an id keeps mapping to the same
                // folder, and later calls with the same type and searchId reuse it.
                virtualFolderParams[virtualId] = params
                return params.folder
            }
        }
    }

    /**
     * Отрицательный id из searchId и id типа. При коллизии id увеличивается в getOrCreateVirtualFolder.
     */
    private fun computeVirtualFolderId(searchId: Long?, type: Long) = -(abs(searchId
            ?: 0) + abs(type))


    /**
     * Возвращает по id папку или null
     *
     * @param id id виртуальной папки
     */
    @JvmStatic
    fun getFolderById(id: Long): MailBoxFolder? {
        return virtualFolderParams[id]?.folder
    }

    /**
     * @return id типа папки "Закрепленные"
     */
    @JvmStatic
    fun getPinnedMailsId() = TYPE.PINNED_MAILS.id

    /**
     * Gives null for a null id, for an id not in the map, or for a folder created without a
     * searchId.
     */
    @JvmStatic
    fun getSearchIdString(virtualFolderId: Long?) = virtualFolderId?.let { virtualFolderParams[it] }?.searchId?.toString()

    /**
     * Сообщает - виртуальная ли папка "Отмеченные флажком"
     *
     * @param id id папки
     * @return результат проверки - виртуальная ли это папка
     */
    @JvmStatic
    fun isFlaggedVirtualFolder(id: Long): Boolean {
        // These type checks look at the registered type. They return false for any id that
        // withVirtualFolders has not created yet.
        return virtualFolderParams[id]?.type == TYPE.FLAGGED
    }

    /**
     * Проверяет - является ли папка виртуальной папкой "Закрепленные"
     */
    @JvmStatic
    fun isPinnedMailsVirtualFolder(id: Long): Boolean {
        // TYPE.PINNED_MAILS.id equals a real folder id only when that folder's searchId was null
        // or 0 and no collision moved it.
        return virtualFolderParams[id]?.type == TYPE.PINNED_MAILS
    }

    /**
     * Сообщает - виртуальная ли папка "Непрочитанные"
     *
     * @param id id папки
     * @return результат проверки - виртуальная ли это папка
     */
    @JvmStatic
    fun isUnreadVirtualFolder(id: Long): Boolean {
        return virtualFolderParams[id]?.type == TYPE.UNREAD
    }

    @JvmStatic
    fun isWithAttachmentsVirtualFolder(id: Long): Boolean {
        return virtualFolderParams[id]?.type == TYPE.WITH_ATTACHMENTS
    }

    /**
     * Сообщает - виртуальная папка или нет
     */
    @JvmStatic
    fun isVirtualFolder(id: Long) = id in virtualFolderParams

    /**
     * Сообщит - виртуальная папка или нет
     *
     * @param folder папка навигации
     */
    @JvmStatic
    fun isVirtualFolderEntry(folder: MailBoxFolderEntry?): Boolean {
        if (folder == null) {
            return false
        }
        // folder.id must be a Number; any other type makes the cast throw ClassCastException.
        return isVirtualFolder((folder.id as Number).toLong())
    }
}
