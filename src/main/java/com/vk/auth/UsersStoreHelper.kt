/*
 * Starts loading users from AuthLibBridge.usersStore on the IO scheduler and discards the result.
 * If the store is null, it does nothing.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.rxjava3.schedulers.Schedulers

class UsersStoreHelper(
    private val context: Context,
) {

    fun warmUpUsersStoreCache() {
        AuthLibBridge
            .usersStore
            ?.loadUsersAsync(context)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe()
    }

}
