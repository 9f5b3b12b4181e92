/*
 * Turns lists of domain models into the list-entry wrappers shown by array adapters, one wrapper
 * per element in the same order. An empty input gives an empty list. JvmStatic lets Java callers
 * use these as static methods.
 */
package ru.pelraro.data.entities

import kotlin.jvm.JvmStatic
import ru.pelraro.glasha.domain.models.business.BossEmailModel

object ArrayAdapterEntityMapper {

    @JvmStatic
    fun mapAliases(data: List<Alias>): List<AliasArrayAdapterEntity> {
        return data.map { AliasArrayAdapterEntity(it) }
    }

    @JvmStatic
    fun mapAllowedToSendAccounts(data: List<BossEmailModel>): List<AllowedSendMailAccountsArrayAdapterEntity> {
        return data.map { AllowedSendMailAccountsArrayAdapterEntity(it) }
    }

    @JvmStatic
    fun mapCollectors(collectors: List<Collector>): List<CollectorArrayAdapterEntity> {
        return collectors.map { CollectorArrayAdapterEntity(it) }
    }

    @JvmStatic
    fun mapProfiles(data: List<MailboxProfile>): List<ProfileArrayAdapterEntity> {
        return data.map { ProfileArrayAdapterEntity(it) }
    }
}
