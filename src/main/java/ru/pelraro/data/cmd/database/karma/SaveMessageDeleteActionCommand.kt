/*
 * Stores new delete actions for an account, all stamped with one shared date, and returns how many
 * rows were inserted. Each action is checked on its own, and actions from whitelisted senders or
 * for message ids already recorded are skipped.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaWhitelist

class SaveMessageDeleteActionCommand(context: Context, params: Params) :
    DatabaseCommandBase<SaveMessageDeleteActionCommand.Params, DeleteActionEntity, Int>(
        context,
        DeleteActionEntity::class.java,
        params
    ) {

    data class Params(
        val account: String,
        val date: Long,
        val deleteActions: List<KarmaDegradation>
    )

    private fun saveDeleteAction(
        dao: Dao<*, *>,
        whitelistDao: Dao<*, *>,
        action: KarmaDegradation
    ): Int {
        /**
         * The sender is reduced to its parsed email, the same form that WhitelistSenderCommand
         * stores, so the whitelist lookup and the saved row match it.
         */
        val sender = ParsedAddress(action.sender).email
        val isWhiteList = whitelistDao.queryBuilder().where()
            .eq("sender", sender)
            .and()
            .eq("account", params.account)
            .countOf() == 1L

        /**
         * The || skips the mail lookup when the sender is already whitelisted.
         */
        val exist = isWhiteList || dao.queryBuilder().where()
            .eq("mail", action.msgId)
            .and()
            .eq("account", params.account)
            .countOf() == 1L

        @Suppress("UNCHECKED_CAST")
        return if (!exist) {
            (dao as Dao<DeleteActionEntity, *>).create(
                DeleteActionEntity(
                    params.account,
                    action.msgId,
                    sender,
                    params.date,
                    action.weight
                )
            )
        } else 0
    }

    override fun request(dao: Dao<DeleteActionEntity, Int>): AsyncDbHandler.CommonResponse<DeleteActionEntity, Int> {
        val whiteListDao = getDao<KarmaWhitelist, Any>(KarmaWhitelist::class.java)
        val newActions = params.deleteActions.sumOf { saveDeleteAction(dao, whiteListDao, it) }
        return AsyncDbHandler.CommonResponse(newActions)
    }
}
