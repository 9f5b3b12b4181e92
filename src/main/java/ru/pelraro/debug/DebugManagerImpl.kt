/*
 * Debug manager whose members all do nothing or return null, so callers get no preference and no
 * interceptor.
 */
package ru.pelraro.debug

import android.app.Activity
import android.content.Context
import android.preference.Preference
import okhttp3.Interceptor

object DebugManagerImpl : DebugManager {
    override fun createPreference(activity: Activity): Preference? = null

    fun init(context: Context) {}

    fun createInterceptor(): Interceptor? = null
}
