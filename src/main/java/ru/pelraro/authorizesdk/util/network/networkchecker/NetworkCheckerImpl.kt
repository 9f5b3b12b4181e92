/*
 * Answers network availability by passing the application context to NetworkCheckManager on each
 * call, caching nothing.
 */
package ru.pelraro.authorizesdk.util.network.networkchecker

import android.app.Application

class NetworkCheckerImpl(
    private val app: Application,
    private val networkCheckManager: NetworkCheckManager
) : NetworkChecker {

    override fun isNetworkAvailable() = networkCheckManager.hasNetworkConnection(app)

}
