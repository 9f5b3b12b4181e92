/*
 * Keeps an in-memory index of folders, their owners, their grants, owners' system folders and boss
 * emails for one account, rebuilt from a repository LiveData stream. initialize must run first to
 * set the repository; it and observeAccount both go through observeGrants, which swaps the
 * observer and, on each emission, clears every map and refills it through registerGrants. The
 * object is its own LifecycleOwner and is only ever set to STARTED, so the observer stays active
 * until removeObservers is called. Trash, spam, archive and root lookups resolve a folder to its
 * owner through folderOwners, then search that owner's system folders by name, falling back to a
 * caller default.
 */
package ru.pelraro.glasha.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.BossEmailModel
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.business.SystemFolder

object FolderGrantsManager : LifecycleOwner {

    private object TAG

    /**
     * Set by initialize; observeAccount with any account reads it, so calling it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var grantRepository: GrantRepository
    /**
     * Kept so the previous source's observer can be detached before subscribing to another
     * account.
     */
    private var grantsLiveData: LiveData<List<GrantsModel>>? = null
    /**
     * LiveData delivers only to owners at least STARTED, so this state lets updates arrive as soon
     * as observe is called.
     */
    private val lifecycleRegistry = LifecycleRegistry(this).apply {
        currentState = Lifecycle.State.STARTED
    }

    /**
     * Ids are appended without a duplicate check, so a folder that is both a grant folder and a
     * system folder appears twice.
     */
    val foldersByOwner: MutableMap<String, MutableList<Long>> = mutableMapOf()
    /**
     * Holds only non-empty grant lists; a missing entry makes isGrantAllowed allow every grant.
     */
    val folderGrants: MutableMap<Long, List<GrantsEnum>> = mutableMapOf()
    /**
     * Reverse index of foldersByOwner; a later registration for the same id overwrites the owner.
     */
    val folderOwners: MutableMap<Long, String> = mutableMapOf()
    private val bossEmails: MutableList<BossEmailModel> = mutableListOf()
    private val systemFoldersByOwner = mutableMapOf<String, List<SystemFolder>>()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * An empty list returns true, since all holds vacuously.
     */
    fun allFoldersAllowGrant(folders: List<Long>, grant: GrantsEnum): Boolean {
        return folders.all { isGrantAllowed(it, grant) }
    }

    /** Инициализация менеджера грантов */
    fun initialize(grantRepository: GrantRepository, account: String?) {
        this.grantRepository = grantRepository
        observeGrants(account)
    }

    /** Подписка на изменения грантов */
    fun observeAccount(account: String) {
        observeGrants(account)
    }

    /** Подписка на наблюдение за грантами аккаунта */
    private fun observeGrants(account: String?) {
        // A null account leaves the current subscription and data untouched.
        account ?: return
        // Without this, the old account's stream would keep rebuilding the same maps alongside the
        // new one.
        grantsLiveData?.removeObservers(this)

        grantsLiveData = grantRepository.observeByAccount(account)
        grantsLiveData?.observe(this) { allGrants ->
            // Полностью перезаписываем данные при каждом обновлении
            foldersByOwner.clear()
            folderGrants.clear()
            folderOwners.clear()
            bossEmails.clear()
            systemFoldersByOwner.clear()

            // Обрабатываем все гранты из обновленного списка
            allGrants.forEach { grantModel ->
                registerGrants(account, grantModel)
            }
        }
    }

    /**
     * A null owner does nothing; with no archive entry, a new SystemFolder is appended, otherwise
     * the existing one is updated.
     */
    fun setArchiveFolder(folderOwner: String?, folderId: Long) {
        if (folderOwner == null) return

        // Находим архивную папку
        val archiveFolder = findSystemFolderForOwner(folderOwner, "archive")

        if (archiveFolder == null) {
            // Создаем новую папку
            val newArchiveFolder = SystemFolder("archive", folderId)

            // Linking the id makes getFolderOwner resolve it, so isArchiveFolder(folderId) then
            // finds the new entry.
            addFolderToOwner(folderOwner, folderId)

            // Добавляем в список системных папок
            systemFoldersByOwner[folderOwner] = getSystemFoldersForOwner(folderOwner) + newArchiveFolder

            return
        }

        // Обновляем ID архивной папки
        if (archiveFolder.folderId != folderId) {
            // Mutates the SystemFolder in place, so every list holding that object sees the new
            // id; the old id stays in foldersByOwner and folderOwners.
            archiveFolder.folderId = folderId
            addFolderToOwner(folderOwner, folderId)
        }
    }

    /** Регистрация грантов папки и системных папок владельца */
    private fun registerGrants(
        grantsAccount: String,
        grantsModel: GrantsModel
    ) {
        val owner = grantsModel.owner

        // The folder is linked to its owner even when its grant list is empty, so isKnownFolder
        // reports it as known.
        foldersByOwner.getOrPut(owner) { mutableListOf() }.add(grantsModel.folderId)
        folderOwners[grantsModel.folderId] = owner

        if (grantsModel.grants.isNotEmpty())
            folderGrants[grantsModel.folderId] = grantsModel.grants

        // Если это боссовское письмо
        if (grantsModel.permissions.contains(UserPermissionsEnum.WRITE))
            bossEmails.add(BossEmailModel(owner, grantsAccount))

        // Регистрируем системные папки
        val grantSystemFolders = grantsModel.systemFolders
        if (grantSystemFolders.isNotEmpty()) {
            // This replaces rather than merges, so the last model with system folders for an owner
            // wins.
            systemFoldersByOwner[owner] = grantSystemFolders

            // Для каждой системной папки добавляем связь с владельцем
            grantSystemFolders.forEach { folder ->
                addFolderToOwner(owner, folder.folderId)
            }
        }
    }

    /** Добавление связи папки с владельцем */
    private fun addFolderToOwner(owner: String, folderId: Long) {
        foldersByOwner.getOrPut(owner) { mutableListOf() }.add(folderId)
        folderOwners[folderId] = owner
    }


    fun getBossEmail(bossEmail: String): BossEmailModel? {
        return bossEmails.firstOrNull { it.email == bossEmail }
    }

    fun getRootFolderId(ownerEmail: String?): Long? {
        ownerEmail ?: return null
        // Looks up the system folder named "root" and returns null when the owner or that folder
        // is missing.
        return systemFoldersByOwner[ownerEmail]?.firstOrNull { it.name == "root" }?.folderId
    }

    fun getAllBossEmails(): List<BossEmailModel> = bossEmails

    fun getBossEmailAddresses(): List<String> = bossEmails.map { it.email }

    fun getArchiveFolderIdForFolder(folderId: Long, defFolder: Long): Long {
        return getArchiveFolderIdForOwner(getFolderOwner(folderId), defFolder)
    }

    /**
     * Returns defFolder when the owner is null or has no "archive" system folder.
     */
    fun getArchiveFolderIdForOwner(folderOwner: String?, defFolder: Long = 500_010L): Long {
        return folderOwner
            ?.let { email -> getSystemFoldersForOwner(email).firstOrNull { it.name == "archive" } }
            ?.folderId
            ?: defFolder
    }


    fun getRootFolderIdOrDefault(folderOwner: String?): Long {
        val rootId = getRootFolderId(folderOwner)
        // A root id of 7 gives 500_017; no root gives 500_010.
        return rootId?.plus(500_010L) ?: 500_010L
    }

    /** Ищем владельца папки в Map folderOwners */
    fun getFolderOwner(folderId: Long?): String? = folderId?.let { folderOwners[folderId] }

    /** Возвращаем spam владельца папки, если нашли, иначе defFolder */
    fun getSpamFolderId(folderId: Long, defFolder: Long): Long {
        return findSystemFolder(folderId, "spam")?.folderId ?: defFolder
    }

    /** Не бросает исключений: при отсутствии данных возвращает false */
    fun isRootFolder(folderId: Long?): Boolean =
        folderId != null && findSystemFolder(folderId, "root")?.folderId == folderId

    /**
     * String.toLong throws NumberFormatException for non-numeric input.
     */
    fun isRootFolderId(folderId: String?): Boolean = folderId?.let { isRootFolder(it.toLong()) } ?: false

    /** Папка известна, если у неё есть владелец */
    fun isKnownFolder(folderId: Long?): Boolean = folderId.let { it != null && it != -1L && getFolderOwner(folderId) != null }

    fun isKnownFolderId(folderId: String?): Boolean = folderId?.let { isKnownFolder(it.toLong()) } ?: false

    /**
     * True only when the id is itself its owner's spam folder; an id with no owner yields false.
     */
    fun isSpamFolder(folderId: Long): Boolean = findSystemFolder(folderId, "spam")?.folderId == folderId

    private fun getSystemFoldersForFolder(folderId: Long): List<SystemFolder> =
        getFolderOwner(folderId)?.let { getSystemFoldersForOwner(it) } ?: emptyList()

    private fun getSystemFoldersForOwner(folderOwner: String): List<SystemFolder> = systemFoldersByOwner[folderOwner] ?: emptyList()

    /**
     * An id with no registered owner has no system folders, so this yields null.
     */
    private fun findSystemFolder(folderId: Long, folderName: String): SystemFolder? =
        getSystemFoldersForFolder(folderId).find { it.name == folderName }

    private fun findSystemFolderForOwner(folderOwner: String?, folderName: String): SystemFolder? =
        folderOwner?.let { email -> getSystemFoldersForOwner(email).find { it.name == folderName } }

    fun getTrashFolderId(folderId: Long, defFolder: Long): Long {
        return findSystemFolder(folderId, "trash")?.folderId ?: defFolder
    }

    fun getTrashFolderIdForOwner(folderOwner: String?, defFolder: Long): Long {
        return  folderOwner?.let { findSystemFolderForOwner(folderOwner, "trash")?.folderId } ?: defFolder
    }

    /** true, если в списке есть и известные, и неизвестные папки */
    fun areAllFoldersKnown(folders: List<Long?>): Boolean =
        (folders.any { isKnownFolder(it) }) && (folders.any { !isKnownFolder(it) })


    fun isArchiveFolder(folderId: Long): Boolean {
        return findSystemFolder(folderId, "archive")?.folderId == folderId
    }

    fun isTrashFolder(folderId: Long): Boolean {
        return findSystemFolder(folderId, "trash")?.folderId == folderId
    }

    /** Можно ли грант разрешить */
    fun isGrantAllowed(folderId: Long?, grant: GrantsEnum): Boolean {
        // A null id or an id with no stored grants allows every grant; otherwise the stored list
        // must contain it.
        val grants = folderId.let { folderGrants[it] } ?: return true

        return grant in grants
    }
}
