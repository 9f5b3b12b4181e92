/*
 * Deletes stored message contents by id for one account and returns the number of rows deleted.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.log.Log

class RemoveMessageContentFromDbCommand(
		context: Context,
		params: AccountAndIdParams<Array<String>>
) : DatabaseCommandBase<AccountAndIdParams<Array<String>>, MailMessageContent, String>(
		context,
		MailMessageContent::class.java,
		params
) {

	companion object {
		private val log = Log.getLog("RemoveMessageContentFromDbCommand")
	}

	@Throws(SQLException::class)
	override fun request(dao: Dao<MailMessageContent, String>): AsyncDbHandler.CommonResponse<MailMessageContent, String> {
		log.d("MessageContent IDs = " + params.id.contentToString())
		val builder = dao.deleteBuilder()
		// A row is deleted only when its account matches and its _id is in the given array; the
		// array is spread into the IN list as varargs.
		builder.where()
				.eq("account", params.account)
				.and().`in`("_id", *params.id)
		val contentsDeleted = builder.delete()
		log.d("MessageContent IDs = " +
                params.id.contentToString() + " removed from DB")
		return AsyncDbHandler.CommonResponse<MailMessageContent, String>(contentsDeleted)
	}
}
