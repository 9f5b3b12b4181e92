/*
 * Turns server JSON into folder-grant and user-grant models and splices folders shared by other
 * owners into an account's folder list. parseUserGrants builds one UserGrantsDbDto per owner from
 * its system_folders and permissions. insertGrantedFolders later takes that list and adds the
 * unknown folders after each owner's root. parseFolderGrants separately maps each folder's owner
 * block to a FolderGrants record. The object holds no state, and the two boolean-map helpers feed
 * the enum sets.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.SystemFolder
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto
import ru.pelraro.logic.content.EnumShareType
import ru.pelraro.logic.content.FolderType

object GrantsParser {

    // Placeholder id of the archive folder when the owner's system folders do not list one
    private const val NO_ARCHIVE_ID = 500010L

    /**
     * Keeps only the keys whose value is true, so {"read":true,"write":false} yields just the read
     * grant; getBoolean throws for a value it cannot read as a boolean.
     */
    private fun parseGrantsEnums(jsonObject: JSONObject): Set<GrantsEnum> =
        mutableSetOf<GrantsEnum>().apply {
            jsonObject.keys().forEach { key ->
                if (jsonObject.getBoolean(key)) {
                    add(GrantsEnum.fromValue(key))
                }
            }
        }

    private fun parseUserPermissions(jsonObject: JSONObject): Set<UserPermissionsEnum> =
        mutableSetOf<UserPermissionsEnum>().apply {
            jsonObject.keys().forEach { key ->
                if (jsonObject.getBoolean(key)) {
                    add(UserPermissionsEnum.fromValue(key))
                }
            }
        }

    @JvmStatic
    fun insertGrantedFolders(
        allFolders: List<MailBoxFolder>,
        userGrants: List<UserGrantsDbDto>?,
        account: String?
    ): List<MailBoxFolder> {
        // Without grants the caller gets back the very same list instance, not a copy.
        if (userGrants.isNullOrEmpty()) return allFolders

        val result = allFolders.toMutableList()

        userGrants.forEach { userGrant ->
            val grantedFolders = mutableListOf<MailBoxFolder>()
            var archiveFolder: MailBoxFolder? = null
            var spamFolder: MailBoxFolder? = null

            // Folders already present in allFolders keep their existing entry and are skipped
            // here.
            userGrant.folders.forEach { systemFolder ->
                // The root folder is never added; other folders only when not already known
                val isNewFolder = systemFolder.name != "root" &&
                        allFolders.find { it.id == systemFolder.folderId } == null

                if (isNewFolder) {
                    val mailboxFolder = MailBoxFolder(systemFolder.name, systemFolder.folderId).apply {
                        accountName = account
                        owner = userGrant.ownerEmail
                        parentId = userGrant.rootId
                        share = EnumShareType.HIDE.type
                        type = FolderType.getFolderEnum(systemFolder.name).type
                    }

                    when (systemFolder.name) {
                        "spam" -> spamFolder = mailboxFolder
                        "archive" -> archiveFolder = mailboxFolder
                        else -> grantedFolders += mailboxFolder
                    }
                }
            }

            // Both go to the front, spam last so it ends up first: [inbox, sent] plus archive and
            // spam becomes [spam, archive, inbox, sent].
            archiveFolder?.let { grantedFolders.add(0, it) }
            spamFolder?.let { grantedFolders.add(0, it) }

            if (grantedFolders.isNotEmpty()) {
                // New folders land after the last folder already under this owner's root; when
                // there is none, indexOfLast gives -1 and they go to the very front.
                val insertIndex = result.indexOfLast { it.parentId == userGrant.rootId }
                // Checked against result rather than allFolders, so a folder already added by an
                // earlier grant in this loop is not inserted twice.
                val uniqueFolders = grantedFolders.filter { newFolder ->
                    result.none { it.id == newFolder.id }
                }

                result.addAll(insertIndex + 1, uniqueFolders)
            }

        }

        return result
    }

    @JvmStatic
    fun parseFolderGrants(body: JSONArray, account: String?): List<FolderGrants> {
        val folderGrantsList = mutableListOf<FolderGrants>()
        for (i in 0 until body.length()) {
            val folder = body.getJSONObject(i)

            if (folder.has("owner")) {
                val owner = folder.getJSONObject("owner")
                // A missing email becomes the literal text "null".
                val email = owner.optString("email", "null")
                // getLong and getJSONObject throw if an entry that has an owner lacks an id or a
                // grants object.
                val folderId = folder.getLong("id")
                val grantsObject = owner.getJSONObject("grants")
                val grants = parseGrantsEnums(grantsObject)
                folderGrantsList.add(FolderGrants(account, email, folderId, grants))
            }
        }
        return folderGrantsList
    }

    @JvmStatic
    fun parseUserGrants(body: JSONObject): List<UserGrantsDbDto>? {
        if (!body.has("user_grants")) return null
        val userGrantsDb = mutableListOf<UserGrantsDbDto>()
        val userGrantsJson = body.getJSONArray("user_grants")
        for (i in 0 until userGrantsJson.length()) {
            val userGrants = userGrantsJson.getJSONObject(i)
            val systemFoldersJson = userGrants.getJSONObject("system_folders")

            val owner = userGrants.getJSONObject("owner")
            val email = owner.optString("email", "")

            var rootId = -1L
            val systemFolders = mutableListOf<SystemFolder>()
            val userPermissions = mutableListOf<UserPermissionsEnum>()

            // One entry without a root makes the whole call return null, dropping the entries
            // parsed before it.
            if (!systemFoldersJson.has("root")) return null

            var archiveFolder = SystemFolder(
                name = "archive",
                folderId = NO_ARCHIVE_ID
            )

            systemFoldersJson.keys().forEach { name ->
                val folderId = systemFoldersJson.optLong(name, -1)
                val systemFolder = SystemFolder(
                    name = name,
                    folderId = folderId
                )
                if (name == "root") rootId = systemFolder.folderId
                if (name == "archive") archiveFolder = systemFolder
                systemFolders.add(systemFolder)
            }

            // When no archive key was listed, the placeholder is offset by the root id and
            // appended, so root 7 gives archive id 500017.
            if (archiveFolder.folderId == NO_ARCHIVE_ID) {
                archiveFolder.folderId += rootId
                systemFolders.add(archiveFolder)
            }

            // Permissions are optional; without them the list stays empty.
            if (userGrants.has("permissions")) {
                parseUserPermissions(userGrants.getJSONObject("permissions")).let {
                    userPermissions.addAll(it)
                }
            }

            userGrantsDb.add(
                UserGrantsDbDto(
                    rootId = rootId,
                    ownerEmail = email,
                    folders = systemFolders,
                    permissions = userPermissions
                )
            )
        }
        return userGrantsDb
    }

}
