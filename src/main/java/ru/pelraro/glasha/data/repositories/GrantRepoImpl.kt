/*
 * Keeps folder and user grants in Room through two DAOs: folder grants come in as domain
 * FolderGrants and are converted to database DTOs before insertion, user grants pass through
 * already as DTOs, and reads return the DAO's GrantsModel results unchanged.
 */
package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.domain.models.business.GrantsModel
import androidx.lifecycle.LiveData
import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.data.dao.UserGrantsDao
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto
import ru.pelraro.util.log.Log

internal class GrantRepoImpl(
    private val dao: FolderGrantsDao,
    private val userGrantDao: UserGrantsDao,
) : GrantRepository {

    private fun FolderGrants.toDbDto(): FolderGrantsDbDto {
        // Arguments are positional; ownerEmail and account are both strings, so a reordered DTO
        // constructor would still compile but swap them.
        return FolderGrantsDbDto(
            folderId,
            ownerEmail,
            account,
            grants.toList(),
        )
    }

    private fun List<FolderGrants>.toDbDtos(): List<FolderGrantsDbDto> {
        // An empty input list maps to an empty list passed to the DAO.
        return map { it.toDbDto() }
    }

    override fun observeByAccount(account: String): LiveData<List<GrantsModel>> {
        return dao.observeByAccount(account)
    }

    override fun insertUserGrants(items: List<UserGrantsDbDto>) {
        log.d("insertuserGrantDao $items")
        userGrantDao.insertOrReplace(items)
    }

    override fun getAll(): List<GrantsModel> {
        return dao.getAll()
    }


    override fun insertOrReplace(items: List<FolderGrants>) {
        log.d("insert $items")
        dao.insertOrReplace(items.toDbDtos())
    }

    companion object {
        private val log = Log.getLog("GrantRepoImpl")
    }

}
