// Stand-in for the kit's performance tracing (package not in the first commit): a tracker only
// logs how long its screen took, counted from the tracker's first use.
package com.vk.superapp.perf.time

import android.content.Context
import android.os.SystemClock
import com.vk.superapp.core.utils.VKCLogger

object SuperAppKitPerformanceRouter {

    private val fastLoginTracker by lazy { Tracker("fast login") }

    fun fastLoginTracker(): Tracker = fastLoginTracker

    class Tracker(private val name: String) {
        private val startMs = SystemClock.elapsedRealtime()

        fun end(context: Context) {
            VKCLogger.d("[Performance] $name shown after ${SystemClock.elapsedRealtime() - startMs} ms")
        }
    }
}
