/*
 * Each create call returns a new MailEntityReferenceRepositoryImpl built on the given DAO
 * provider; nothing is cached between calls.
 */
package ru.pelraro.util

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository
import ru.pelraro.data.cmd.database.MailEntityReferenceRepositoryImpl

class ReferenceRepoFactoryImpl : ReferenceRepoFactory {
    override fun create(daoProvider: DatabaseDaoProvider): MailEntityReferenceRepository {
        return MailEntityReferenceRepositoryImpl(daoProvider)
    }
}
