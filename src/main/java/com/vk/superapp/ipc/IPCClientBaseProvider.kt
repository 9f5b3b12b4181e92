package com.vk.superapp.ipc

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Client side of a service that other apps expose under the action [getIntentName]: binds to each
 * of their components and waits, within a time budget, for the service interface [T].
 */
abstract class IPCClientBaseProvider<T> {

    abstract var appContext: Context

    abstract fun getIntentName(): String

    /** Turns the binder of a connected service into [T] and hands it to [connectionInfo]. */
    abstract fun setProvider(connectionInfo: ConnectionInfo<T>?, service: IBinder?)

    /** Guards the binding and unbinding of a whole round of requests. */
    protected val bindLock = ReentrantLock()

    protected val connectionsMap: MutableMap<ComponentName, ConnectionInfo<T>> = ConcurrentHashMap()

    /** The signing certificate of this app (hex text), which providers check before they answer. */
    @Suppress("DEPRECATION")
    protected val signature: String?
        @SuppressLint("PackageManagerGetSignatures")
        get() = try {
            val pm = appContext.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(appContext.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners?.firstOrNull()?.toCharsString()
            } else {
                pm.getPackageInfo(appContext.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()?.toCharsString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    /** What is left of [timeout] ms since [startTime]; never negative. */
    protected fun calculateActualTimeout(startTime: Long, timeout: Long): Long =
        (timeout - (System.currentTimeMillis() - startTime)).coerceAtLeast(0)

    /** Starts binding to [componentName] unless a binding is already there. */
    protected fun prepareSpecificApp(componentName: ComponentName) {
        if (connectionsMap.containsKey(componentName)) return
        lateinit var info: ConnectionInfo<T>
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                setProvider(info, service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                connectionsMap.remove(componentName)
                info.setProvider(null)
                try { appContext.unbindService(this) } catch (e: IllegalArgumentException) { }
            }

            override fun onBindingDied(name: ComponentName?) {
                connectionsMap.remove(componentName)
                info.setProvider(null)
                try { appContext.unbindService(this) } catch (e: IllegalArgumentException) { }
            }
        }
        info = ConnectionInfo(connection)
        connectionsMap[componentName] = info
        val intent = Intent(getIntentName()).setComponent(componentName)
        val bound = try {
            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        if (!bound) {
            connectionsMap.remove(componentName)
            info.setProvider(null)
        }
    }

    /**
     * The interface of [component], binding first when needed; waits for the connection for what
     * remains of [timeout]. Null when it could not be had in time.
     */
    protected fun getProvider(component: ComponentName, startTime: Long, timeout: Long): T? {
        val info = connectionsMap[component] ?: run {
            prepareSpecificApp(component)
            connectionsMap[component]
        } ?: return null
        return try {
            info.latch.await(calculateActualTimeout(startTime, timeout), TimeUnit.MILLISECONDS)
            info.provider
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        }
    }
}
