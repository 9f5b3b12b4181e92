/*
 * Wraps a user-list callback as a function object whose invoke passes each received list straight
 * through.
 */
package com.vk.auth

import com.vk.auth.main.UsersStore

internal class UsersExchangeCallback(
    private val usersCallback: (List<UsersStore.UserEntry>) -> Unit
) : (List<UsersStore.UserEntry>) -> Unit {
    override fun invoke(exchangeUsers: List<UsersStore.UserEntry>) {
        usersCallback.invoke(exchangeUsers)
    }
}
