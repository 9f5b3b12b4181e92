/*
 * Adds a sender's email to an account's whitelist and deletes that sender's recorded delete
 * actions for the same account. The returned number is the inserted whitelist rows plus the
 * deleted action rows, for example 1 + 4 = 5.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaWhitelist

class WhitelistSenderCommand(context: Context, account: String, sender: String) :
    DatabaseCommandBase<WhitelistSenderCommand.Params, KarmaWhitelist, String>(
        context,
        KarmaWhitelist::class.java,
        Params(account, sender)
    ) {

    data class Params(val account: String, val sender: String)

    override fun request(dao: Dao<KarmaWhitelist, String>): AsyncDbHandler.CommonResponse<KarmaWhitelist, String> {
        /**
         * The parsed email is used both for the whitelist row and for the delete filter, matching
         * how SaveMessageDeleteActionCommand looks senders up.
         */
        val sender = ParsedAddress(params.sender).email
        @Suppress("UNCHECKED_CAST")
        val addedToWhitelist = (dao as Dao<KarmaWhitelist, *>).create(KarmaWhitelist(sender, params.account))
        /**
         * Once past actions are cleared, earlier deletions from this sender no longer count toward
         * the sums in FindMostIrritatingSenderCommand.
         */
        val deleteBuilder = getDao<DeleteActionEntity, Any>(DeleteActionEntity::class.java).deleteBuilder()
        deleteBuilder.where()
            .eq("sender", sender)
            .and()
            .eq("account", params.account)
        val removedSenders = addedToWhitelist + deleteBuilder.delete()
        return AsyncDbHandler.CommonResponse(removedSenders)
    }
}
