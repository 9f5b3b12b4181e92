/*
 * Bundles a folder load result: the folder list, optional per-folder grants, and optional user
 * grants that default to null.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

data class FolderContainer(val directoriesList: List<MailBoxFolder>,
                           val folderGrantsList: List<FolderGrants>?,
                           val userGrants: List<UserGrantsDbDto>? = null)
