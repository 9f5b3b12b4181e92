/*
 * Command that stores a list of folder grants through the grant repository with insert-or-replace.
 * It runs on the single executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class MergeGrants(private val grantRepository: GrantRepository, private val grantsList: List<*>) :
    Command<List<*>, Unit>(grantsList) {

    override fun onExecute(selector: ExecutorSelector) {
        // The cast only applies at compile time; an element that is not FolderGrants fails when it
        // is read as one.
        @Suppress("UNCHECKED_CAST")
        grantRepository.insertOrReplace(grantsList as List<FolderGrants>)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("DATABASE")
    }
}
