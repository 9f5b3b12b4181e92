package com.vk.autologin.internal

import com.vk.log.L
import java.util.UUID

/**
 * Keeps what one autologin attempt went through: when it started, its id, the provider apps asked
 * and why each gave no user, and logs the outcome.
 */
internal class AutoLoginTracker {

    /** Start of the current attempt (ms); 0 before [start]. */
    var startTime: Long = 0L
        private set

    /** Id of the current attempt, sent with the credentials request. */
    var lastAutoLoginId: String = ""
        private set

    private val providers = ArrayList<Int?>()
    private val providersWithoutUser = ArrayList<Int?>()

    fun start() {
        startTime = System.currentTimeMillis()
        lastAutoLoginId = UUID.randomUUID().toString()
        providers.clear()
        providersWithoutUser.clear()
    }

    /** The provider app asked for credentials now. */
    fun putProvider(providerAppId: Int?) {
        providers.add(providerAppId)
    }

    /** The provider asked last gave no usable user. */
    fun putReasonByProvider() {
        providersWithoutUser.add(providers.lastOrNull())
    }

    fun sendError(error: AutoLoginState.Error) {
        L.w(
            "AutoLogin", "autologin $lastAutoLoginId failed: ${error.reason} code=${error.codeError} " +
                "after ${System.currentTimeMillis() - startTime} ms; providers=$providers without user=$providersWithoutUser"
        )
    }
}
