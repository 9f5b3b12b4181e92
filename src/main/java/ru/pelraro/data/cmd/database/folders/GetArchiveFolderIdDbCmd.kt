/*
 * Finds the archive folder of an account, in the account's own mailbox when owner is null or in
 * that owner's mailbox otherwise. It returns the folder with a count of 1, or null with 0, and
 * runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database.folders

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * The command returns archive folder id
 *
 * [account] - login of account
 *
 * [owner] - login of mailbox owner in case of another mailbox
 */
class GetArchiveFolderIdDbCmd(context: Context, private val account: String, private val owner: String?) : DatabaseCommandBase<String, MailBoxFolder, Int>(context, MailBoxFolder::class.java, account) {

    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        // Only _id is selected, so the returned MailBoxFolder has just its id filled. If several
        // rows are flagged as archive, queryForFirst returns one of them.
        val result = dao.queryBuilder()
            .selectColumns("_id")
            .where()
            .eq("account", account)
            .and()
            .let {
                // SQL equality never matches NULL, so a missing owner must be tested with IS NULL
                // to reach the account's own folders.
                if (owner == null) {
                    it.isNull("owner")
                } else {
                    it.eq("owner", owner)
                }
            }
            .and()
            .eq("is_archive", true)
            .queryForFirst()
        return AsyncDbHandler.CommonResponse(result, if (result == null) 0 else 1)
    }

    /**
     * Routes this command to the single executor named "DATABASE" instead of the default
     * selection.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("DATABASE")

}
