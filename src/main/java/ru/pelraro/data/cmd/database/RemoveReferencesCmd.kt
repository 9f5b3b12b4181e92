/*
 * Deletes every reference of one entity type in one container of an account and returns how many
 * rows were removed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class RemoveReferencesCmd(
    context: Context,
    params: Params
) : DatabaseCommandBase<RemoveReferencesCmd.Params, MailEntityReference, Int>(
    context,
    MailEntityReference::class.java,
    params
) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        val deleteRequest = dao.deleteBuilder()
        // All four conditions must match, so references of other entity types in the same
        // container stay in place.
        deleteRequest.where()
            .eq("account", params.account).and()
            .eq("container_type", params.containerType).and()
            .eq("container_id", params.containerId).and()
            .eq("entity_type", params.entityType)
        // The count comes from the delete itself; if no row matches it is 0.
        val deletedCount = 0 + deleteRequest.delete()
        return AsyncDbHandler.CommonResponse<MailEntityReference, Int>(deletedCount)
    }

    data class Params(val account: String,
                      val containerId: Long,
                      val containerType: MailEntityContainerType,
                      val entityType: MailEntityType)
}
