/*
 * Contract for loading the entities of a container identified by an ID and delivering them to a
 * LoadEntitiesListener. Declares two exceptions for Java callers: an auth access failure and a
 * data manager that is not ready.
 */
package ru.pelraro.logic.repository.local

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.repository.LoadEntitiesListener

interface MailEntityLocalRepository<ID : Any, R : Any> {
    @Throws(AuthAccess.AuthAccessException::class, DataManagerAccess.DataManagerNotReadyException::class)
    fun load(
        accessHolder: AccessCallBackHolder,
        containerId: ID,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    )

    companion object
}
