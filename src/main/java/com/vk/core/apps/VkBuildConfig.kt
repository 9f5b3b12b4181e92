/*
 * Exposes build settings taken from the app manifest's meta-data, plus the package and version
 * names, as one process-wide object. init must run first: it keeps the context and loads the
 * meta-data Bundle, and every lazy property reads one of these on first access and then caches the
 * result. Reading a property before init throws UninitializedPropertyAccessException.
 */
package com.vk.core.apps

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.vk.log.L

/** Пробросить данные для сборки */
@SuppressLint("StaticFieldLeak")
object VkBuildConfig {
    private lateinit var metadata: Bundle

    @Volatile
    private lateinit var context: Context

    @Throws(PackageManager.NameNotFoundException::class)
    fun init(context: Context) {
        this.context = context
        val packageManager = context.packageManager!!
        metadata = packageManager
            .getPackageInfo(context.packageName,
                PackageManager.GET_META_DATA).applicationInfo!!.metaData
    }

    /* Как только пришло это значение, нужно его сохранить тут на всю сессию */
    var isAutoTest: Boolean = false

    val applicationId: String by lazy {
        context.packageName
    }

    /**
     * A missing version name throws here, and since lazy keeps no failed result, each later access
     * retries the lookup.
     */
    val buildVersionName: String by lazy {
        context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
            ?: throw IllegalStateException("Please specify version name!")
    }

    val isMessenger: Boolean by lazy {
        metadata.getBoolean("com.vk.STANDALONE_MESSENGER", false)
    }

    val isDynamicBuild: Boolean by lazy {
        metadata.getBoolean("com.vk.IS_DYNAMIC_BUILD", false)
    }

    val bugtrackerAppId: Int by lazy {
        // Yields -1 when the key is absent.
        metadata.getInt("com.vk.bugtracker.android.appIdentifier", -1)
    }

    /**
     * Passes rawAppStore, which is null when the manifest has no store name.
     */
    val appStore: VkBuildAppStore by lazy {
        VkBuildAppStore.deserialize(rawAppStore)
    }

    val rawAppStore: String? by lazy {
        metadata.getString("com.vk.APP_STORE_NAME")
    }

    val appMyTrackerInstallationParams: String by lazy {
        metadata.getString("com.vk.APP_MY_TRACKER_INSTALLATION_PARAMS", "")
    }

    val safetyNetApiKey: String by lazy {
        metadata.getString("com.vk.SAFETY_NET_API_KEY", "")
    }

    /**
     * Defaults to true, so pinning stays on unless the manifest turns it off.
     */
    val isSslPinningEnabled: Boolean by lazy {
        metadata.getBoolean("com.vk.network.is_ssl_pinning", true)
    }

    fun printAppDateStore() {
        L.d("VkBuildConfig", "APP_STORE_NAME: ${appStore.serializeName}")
        L.d("VkBuildConfig", "APP_MY_TRACKER_INSTALLATION_PARAMS: $appMyTrackerInstallationParams")
    }
}
