/*
 * Creates a mail-entity reference repository for a given DAO provider.
 */
package ru.pelraro.util

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository

interface ReferenceRepoFactory {
    fun create(daoProvider: DatabaseDaoProvider): MailEntityReferenceRepository
}
