package ru.pelraro.data.cmd.database

import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class MergeGrants(private val grantRepository: GrantRepository, private val grantsList: List<*>) :
    Command<List<*>, Unit>(grantsList) {

    override fun onExecute(selector: ExecutorSelector) {
        grantRepository.insertOrReplace(grantsList)
    }

    /**
     * Runs on the executor keyed "DATABASE", the same one used by other commands that select that
     * key.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("DATABASE")
    }
}
