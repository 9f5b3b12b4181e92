package com.vk.silentauth.host

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Bound service that hands out a [SilentAuthBinderImpl] to connecting clients.
 */
class SilentAuthService : Service() {

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * True from process start and only ever set to false; nothing sets it back.
         */
        private var coldStart: Boolean = true

        private fun clearColdStart() {
            coldStart = false
        }

        val isColdStart: Boolean
            get() = coldStart

        // Cold start ends once the main looper has handled the posted message.
        fun onAppCreated() {
            // Posting instead of clearing directly keeps it true for the rest of the current
            // main-thread work.
            mainHandler.post(::clearColdStart)
        }
    }
    override fun onBind(intent: Intent?): IBinder = SilentAuthBinderImpl(
        application = application,
        packageManager = packageManager
    )
}
