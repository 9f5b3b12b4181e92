package com.vk.core.apps

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Kind of the running build. A release build is one whose application is not debuggable; until
 * [init] has run the build counts as release, so debug-only checks stay off.
 */
object BuildInfo {
    @Volatile
    private var debuggable: Boolean? = null

    fun init(context: Context) {
        debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun isReleaseApp(): Boolean = debuggable != true
}
