/*
 * Hides network checks from the presenter behind two calls: a quality callback and a plain
 * connectivity query.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.util.signal_indicator.SignalActionController
import ru.pelraro.utils.NetworkUtils

internal interface ConnectionStateProvider {
    fun observeConnection(onGoodConnection: () -> Unit, onPoorConnection: () -> Unit)
    fun isConnected(): Boolean

    companion object {
        /**
         * Builds the default implementation on the given context; each observeConnection call
         * builds and executes a new SignalActionController.
         */
        fun from(context: Context): ConnectionStateProvider {
            return object : ConnectionStateProvider {
                override fun observeConnection(onGoodConnection: () -> Unit, onPoorConnection: () -> Unit) {
                    // ConnectionQuality.GOOD maps to onGoodConnection, and every other quality
                    // falls through to the default callable, onPoorConnection.
                    SignalActionController.Builder<Unit>(context)
                            .setDefaultCallable {
                                onPoorConnection()
                            }
                            .addCallable(ConnectionQuality.GOOD) {
                                onGoodConnection()
                            }
                            .build().execute()
                }

                override fun isConnected(): Boolean {
                    return NetworkUtils.isNetworkConnected(context)
                }
            }
        }
    }
}
