/*
 * Grant storage contract: observeByAccount streams changes as LiveData, while the other methods
 * return directly without a stream.
 */
package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.domain.models.business.GrantsModel
import androidx.lifecycle.LiveData
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

interface GrantRepository {
    fun observeByAccount(account: String): LiveData<List<GrantsModel>>
    fun insertUserGrants(items: List<UserGrantsDbDto>)
    fun insertOrReplace(items: List<FolderGrants>)
    fun getAll(): List<GrantsModel>
}
