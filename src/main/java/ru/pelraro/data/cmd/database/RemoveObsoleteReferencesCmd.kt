/*
 * Deletes the folder's references that sort before the last loaded list item, scoped to one
 * account and one folder container, and returns the number of rows deleted.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemSortTokenVisitor

class RemoveObsoleteReferencesCmd(
    context: Context,
    params: Params
) : DatabaseCommandBase<RemoveObsoleteReferencesCmd.Params, MailEntityReference, Int>(
    context,
    MailEntityReference::class.java,
    params
) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        // With no last item nothing is queried and the response carries 0.
        val lastItem = params.lastItem ?: return AsyncDbHandler.CommonResponse<MailEntityReference, Int>(0)
        val lastItemTokenVisitor = MailListItemSortTokenVisitor(params.folderId)
        // The token is built by a visitor for this folder id and is expected to be a String;
        // another type throws ClassCastException.
        val sortToken = lastItem.acceptVisitor(lastItemTokenVisitor) as String
        val deleteRequest = dao.deleteBuilder()
        deleteRequest.where()
            .eq("account", params.account).and()
            .eq("container_type", MailEntityContainerType.FOLDER).and()
            .eq("container_id", params.folderId).and()
            .lt("entity_id", sortToken)
        return AsyncDbHandler.CommonResponse<MailEntityReference, Int>(deleteRequest.delete())
    }

    data class Params(val account: String, val folderId: Long, val lastItem: MailListItem<*>?)
}
