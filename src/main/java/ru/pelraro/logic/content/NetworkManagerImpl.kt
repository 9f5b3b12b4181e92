/*
 * Answers network availability for the given Android context by delegating to the shared
 * connectivity check.
 */
package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.utils.NetworkUtils

class NetworkManagerImpl(private val context: Context) : NetworkManager {

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkConnected(context)
    }
}
