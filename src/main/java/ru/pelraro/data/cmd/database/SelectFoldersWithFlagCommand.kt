/*
 * Finds the folders of an account that contain at least one message with a given bit set in its
 * changes column. request uses a correlated EXISTS subquery on mail_message, joined to each folder
 * row by folder id. hasOrphanMessages then checks the same account and bit for messages stored
 * with folder id -1. If any exist, createPlaceholderFolder adds a pseudo-folder with id -1 to the
 * result. getFolderIds turns such a list into ids.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.stmt.SelectArg

import java.util.Locale

import okhttp3.internal.toImmutableList

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage

class SelectFoldersWithFlagCommand(context: Context, params: Params) : DatabaseCommandBase<SelectFoldersWithFlagCommand.Params, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    companion object {
        @JvmStatic
        fun getFolderIds(folders: List<MailBoxFolder>?): List<Long?>? {
            folders ?: return null
            return folders.map(MailBoxFolder::getId).toImmutableList()
        }
    }

    data class Params(
            val account: String?,
            val changesBitmask: Int
    )

    private fun hasOrphanMessages(): Boolean {
        /**
         * queryForFirst returns once it finds one match, so this only tests existence. The bit
         * number is bound as an INTEGER argument; it is not written into the SQL text.
         */
        return getDao<MailMessage, Any>(MailMessage::class.java)
            .queryBuilder()
            .where()
            .eq("account", params.account)
            .and()
            .eq("mFolder", -1L)
            .and()
            .raw("(changes & (1 << ?)) != 0", SelectArg(SqlType.INTEGER, params.changesBitmask))
            .queryForFirst() != null
    }

    // Pseudo-folder for messages stored with folder id -1
    private fun createPlaceholderFolder(): MailBoxFolder {
        return MailBoxFolder().apply {
            id = -1L
            accountName = params.account
        }
    }

    override fun request(dao: Dao<MailBoxFolder, Long>): AsyncDbHandler.CommonResponse<MailBoxFolder, Long> {
        // changesBitmask is a bit number, not a mask. For example, 3 produces
        // "(mail_message.changes & (1 << 3)) != 0", which tests the bit worth 8. Locale.US keeps
        // the formatted digits ASCII.
        val changesBitMaskCondition = String.format(Locale.US,
                "(%s.%s & (1 << %s)) != 0", "mail_message", "changes", params.changesBitmask)
        // Matching folder._id against mail_message.mFolder ties each subquery row to the outer
        // folder row, so EXISTS is checked per folder rather than once for the whole account.
        val joinCondition = String.format(Locale.US,
                "%s.%s = %s.%s", "folder", "_id", "mail_message", "mFolder")
        val messageQueryBuilder = getDao<MailMessage, Any>(MailMessage::class.java).queryBuilder()
        messageQueryBuilder
                .where()
                .eq("account", params.account)
                .and()
                .raw(changesBitMaskCondition)
                .and()
                .raw(joinCondition)
                .prepare()
        var list: List<MailBoxFolder> = dao.queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .exists(messageQueryBuilder)
                .query()

        if (hasOrphanMessages()) {
            // The query result is typed as a read-only List, so it is copied to a MutableList
            // before the placeholder is appended. The placeholder goes last.
            list = list.toMutableList()
            list.add(createPlaceholderFolder())
        }

        return AsyncDbHandler.CommonResponse<MailBoxFolder, Long>(list)
    }

}
