/*
 * Inserts a batch of messages as references of a given custom type, optionally tied to a group, as
 * a database command on MailEntityReference. request builds a references repository from the
 * injected factory and the command's DAO provider, inserts the messages through it, and returns a
 * response that carries Unit instead of any entities.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.ReferenceRepoFactory

class CreateCustomReferencesCommand(
    context: Context,
    params: CreateCustomReferencesParams,
    private val referencesRepositoryFactory: ReferenceRepoFactory
) : DatabaseCommandBase<CreateCustomReferencesParams, MailEntityReference, Unit>(
    context,
    MailEntityReference::class.java,
    params
) {

    /**
     * Every params.messages element must be a MailMessage, or the cast in map throws
     * ClassCastException before insertMessages is called.
     */
    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Unit>): AsyncDbHandler.CommonResponse<MailEntityReference, Unit> {
        // A new repository is built from the command's DAO provider on each request. Any SQLException it throws
        // propagates out of request.
        referencesRepositoryFactory.create(createDatabaseDaoProvider())
            .insertMessages(params.messages.map { it as MailMessage }, params.type, params.groupId)
        return AsyncDbHandler.CommonResponse<MailEntityReference, Unit>(Unit as Any)
    }
}
