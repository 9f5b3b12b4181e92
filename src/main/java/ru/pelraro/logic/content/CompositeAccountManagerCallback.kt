/*
 * Fans one AccountManager result out to every callback registered beforehand, in insertion order,
 * then runs one completion action.
 */
package ru.pelraro.logic.content

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture

internal class CompositeAccountManagerCallback<T> : AccountManagerCallback<T> {
    private val callbacks = linkedSetOf<AccountManagerCallback<T>>()
    private var completed = false
    private var onCompleted: () -> Unit = {}

    fun addCallback(callback: AccountManagerCallback<T>): Boolean {
        if (completed) {
            return false
        }

        callbacks.add(callback)
        return true
    }

    fun setOnCompleted(action: () -> Unit) {
        onCompleted = action
    }

    override fun run(future: AccountManagerFuture<T>) {
        // Set first so addCallback returns false from now on; each callback is dropped once it has
        // run, so a repeat call only fires onCompleted.
        completed = true
        callbacks.iterator().run {
            while (hasNext()) {
                next().run(future)
                remove()
            }
        }
        onCompleted()
    }
}
