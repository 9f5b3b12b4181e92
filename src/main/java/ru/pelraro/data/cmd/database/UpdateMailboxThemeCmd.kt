/*
 * Sets the theme column of the MailboxProfile row whose _id equals the mailbox context string, and
 * returns the number of rows updated. The theme doubles as the command params and is also kept in
 * a field.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.util.log.Log

class UpdateMailboxThemeCmd(applicationContext: Context, mailboxContext: String, theme: String) : DatabaseCommandBase<String, MailboxProfile, Int>(applicationContext, MailboxProfile::class.java, theme) {

    private val applicationContext: Context = applicationContext
    private val accountId: String = mailboxContext
    private val theme: String = theme

    companion object {
        private val log =
            Log.getLog("UpdateMailboxThemeCmd")
    }

    override fun request(dao: Dao<MailboxProfile, Int>): AsyncDbHandler.CommonResponse<MailboxProfile, Int> {
        val builder = dao.updateBuilder()
        // params is the theme string here, and the where clause limits the update to one account
        // id. If no profile has that id, update() returns zero.
        builder.updateColumnValue("theme", params).where().eq("_id", accountId)
        log.d("update theme for account - $accountId with theme value - $theme")
        return AsyncDbHandler.CommonResponse<MailboxProfile, Int>(builder.update())
    }
}
