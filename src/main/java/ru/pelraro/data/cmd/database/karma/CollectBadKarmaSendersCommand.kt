/*
 * Gathers penalty records for one account from newsletters in the trash whose changes column has
 * bit 16 set. Single messages add a record keyed by their own id with weight 1. Threads add a
 * record keyed by their last message id, weighted by their unread count. Both lists are joined,
 * messages first, into the response.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class CollectBadKarmaSendersCommand(context: Context, account: String) :
    DatabaseCommandBase<String, MailMessage, String>(context, MailMessage::class.java, account) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        // Only messages still flagged new are counted here, and each one adds a fixed weight of 1.
        val mailIds = buildList<KarmaDegradation> {
            dao.queryBuilder().where()
                .eq("account", params)
                .and()
                .eq("mFolder", MailBoxFolder.trashFolderId())
                .and()
                .eq("is_newsletter", true)
                .and()
                .eq("is_new", true)
                .and()
                // only entries whose changes have flag 16 set
                .raw("changes & 16 == 16")
                .query()?.forEach {
                    it as MailMessage
                    add(KarmaDegradation(it.from, it.id, 1))
                }
        }
        val threadMailIds = buildList<KarmaDegradation> {
            // The account filter lives on this joined thread builder, while the representation
            // query itself filters only by folder, newsletter flag and the changes bit.
            val threadBuilder = getDao<MailThread, Any>(MailThread::class.java).queryBuilder()
            threadBuilder.where().eq("account", params)

            getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).queryBuilder().join(threadBuilder).where()
                .eq("folder_id", MailBoxFolder.trashFolderId())
                .and()
                .eq("is_newsletter", true)
                .and()
                .raw("changes & 16 == 16")
                .query()?.forEach {
                    // A thread with 3 unread messages yields one record with weight 3.
                    add(KarmaDegradation(it.from, it.lastMessageId, it.unreadCount))
                }
        }
        return AsyncDbHandler.CommonResponse<MailMessage, String>(mailIds + threadMailIds, 0, null, null, null, null)
    }
}
