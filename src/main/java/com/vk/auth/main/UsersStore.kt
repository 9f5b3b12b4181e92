package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

/** The accounts known on this device for fast login, each with its exchange token. */
interface UsersStore {

    fun loadUsersSync(context: Context, onlyWithExchangeToken: Boolean): List<UserEntry>

    /** All stored accounts, read when subscribed. */
    fun loadUsersAsync(context: Context): Single<List<UserEntry>> =
        Single.fromCallable { loadUsersSync(context, onlyWithExchangeToken = false) }

    fun save(context: Context, entry: UserEntry)

    fun update(context: Context, entry: UserEntry)

    fun delete(context: Context, userId: UserId)

    data class UserEntry(
        val userId: UserId,
        val name: String?,
        val avatar: String?,
        val exchangeToken: String?,
        val isCurrentUser: Boolean,
        val profileType: AccountProfileType,
        /** When the account last signed in, in ms; 0 when unknown. */
        val lastLogInTimeStamp: Long = 0L,
    )

    companion object {
        /** Remembers nothing; used when the host gives no store. */
        val DUMMY: UsersStore = object : UsersStore {
            override fun loadUsersSync(context: Context, onlyWithExchangeToken: Boolean): List<UserEntry> = emptyList()
            override fun save(context: Context, entry: UserEntry) = Unit
            override fun update(context: Context, entry: UserEntry) = Unit
            override fun delete(context: Context, userId: UserId) = Unit
        }
    }
}
