/*
 * Exposes the MigrantApi and FiltersApi bindings from the application component, both built on the
 * MailApiRetrofit instance.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.filter.data.FiltersApi
import ru.pelraro.logic.cmd.sync.xmailmigration.MigrantApi

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MailApiEntryPoint {

    fun migrantApi(): MigrantApi

    fun filtersApi(): FiltersApi
}
