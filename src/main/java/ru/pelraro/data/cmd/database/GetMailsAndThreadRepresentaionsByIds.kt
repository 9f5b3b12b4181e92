/*
 * Fetches, for one account, mail messages by id and the thread representations of given threads,
 * returning both in one list with the messages first. Messages come from a direct IN query on
 * their ids. Representations are found through a subquery that selects the account's matching
 * threads, and can be narrowed to given folders.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class GetMailsAndThreadRepresentaionsByIds(context: Context, params: Params)
    : DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params, MailMessage, Int>(context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        return AsyncDbHandler.CommonResponse<MailMessage, Int>(
                loadMessages() + loadThreadRepresentations(), 0, null, null, null, null
        )
    }

    private fun loadMessages(): List<MailMessage> {
        val mailMessageDao = getDao<MailMessage, Any>(MailMessage::class.java)
        val mailMessageQueryBuilder = mailMessageDao.queryBuilder()
        mailMessageQueryBuilder.where()
                .eq("account", params.account)
                .and()
                .`in`("_id", params.mailIds)
        return mailMessageQueryBuilder.query()
    }

    private fun loadThreadRepresentations(): List<MailThreadRepresentation> {
        val mailThreadDao = getDao<MailThread, Any>(MailThread::class.java)
        val mailThreadQueryBuilder = mailThreadDao.queryBuilder()
        // Only builds the subquery here; it is not run on its own but is embedded in the IN clause
        // on mail_thread below.
        mailThreadQueryBuilder.selectColumns("id").where()
                .`in`("_id", params.threadIds)
                .and()
                .eq("account", params.account)

        val mailThreadRepresentationDao = getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java)


        val threadRepresentationQueryBuilder = mailThreadRepresentationDao.queryBuilder()
        val where = threadRepresentationQueryBuilder.where()
                .`in`("mail_thread", mailThreadQueryBuilder)
        // An empty folderIds list means no folder filter at all, so representations from every
        // folder are returned rather than none.
        if (params.folderIds.isNotEmpty()){
            where.and().`in`("folder_id", params.folderIds)
        }
        return where.query()
    }

    data class Params(val account: String, val folderIds: List<Long>,
                      val mailIds: List<String>, val threadIds: List<String>)
}
