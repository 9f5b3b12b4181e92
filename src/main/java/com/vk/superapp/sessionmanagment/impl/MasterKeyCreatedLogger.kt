/*
 * Callback that logs an info line on master key creation.
 */
package com.vk.superapp.sessionmanagment.impl

import com.vk.log.L

internal object MasterKeyCreatedLogger : () -> Unit {
    override fun invoke() {
        L.i("Master key for session was created")
    }
}
