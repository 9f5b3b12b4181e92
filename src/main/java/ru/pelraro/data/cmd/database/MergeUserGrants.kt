/*
 * Stores a list of user grants through GrantRepository.insertUserGrants, run on the single
 * executor that the selector returns for "DATABASE".
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.model.UserGrant
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class MergeUserGrants (
        private val grantRepository: GrantRepository,
        userGrants: List<UserGrant>
) : Command<List<UserGrant>, Unit>(userGrants) {
    override fun onExecute(selector: ExecutorSelector) {
        grantRepository.insertUserGrants(params)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("DATABASE")
}
