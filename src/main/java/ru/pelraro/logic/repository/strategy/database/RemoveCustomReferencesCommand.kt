/*
 * Removes the references of one custom type as a database command on MailEntityReference. request
 * builds a references repository from the injected factory and the command's DAO provider, calls
 * removeCustomType with params.type, and returns a response carrying Unit.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.ReferenceRepoFactory

class RemoveCustomReferencesCommand(
    context: Context,
    params: RemoveCustomReferencesParams,
    private val referencesRepositoryFactory: ReferenceRepoFactory
) : DatabaseCommandBase<RemoveCustomReferencesParams, MailEntityReference, Unit>(
    context,
    MailEntityReference::class.java,
    params
) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Unit>): AsyncDbHandler.CommonResponse<MailEntityReference, Unit> {
        // A new repository is built for each request, and an SQLException from the removal
        // propagates to the caller.
        referencesRepositoryFactory.create(createDatabaseDaoProvider()).removeCustomType(params.type)
        return AsyncDbHandler.CommonResponse<MailEntityReference, Unit>(Unit as Any)
    }
}
