/*
 * Resolves scheme and host strings from Android string resources, using values from
 * DynamicHostProviderSharedPreferences instead when the app runs in on-premise mode. getHostById,
 * getScheme and getHost all go through resolveHost. The annotation variants first turn a resource
 * name into an id when the numeric id is zero. getString reads the default SharedPreferences and,
 * in on-premise mode, swaps an empty stored value for the default. The static isProductionHost
 * flag is shared by every instance and is read on each lookup, so changing it affects later calls.
 */
package ru.pelraro.network

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.DynamicHostProviderSharedPreferences

/**
 * Реализация [HostProviderWrapper] на основе ресурсов приложения и SharedPreferences.
 */
class HostProviderWrapperImpl(private val context: Context) : HostProviderWrapper {

    companion object {
        /**
         * Если false, используются динамические хосты из настроек.
         */
        @JvmField
        var isProductionHost = true
    }

    private val log = Log.getLog("HostProviderWrapper")

    private val dynamicPrefs: DynamicHostProviderSharedPreferences =
        DynamicHostProviderSharedPreferences(context.applicationContext)

    private val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Находит host для ресурса с ключом [id]: берёт значение из динамических настроек,
     * если они используются и значение не пустое, иначе строку из ресурсов.
     *
     * @return host ресурса
     */
    private fun resolveHost(id: Int, isForce: Boolean = false): String {
        // With isForce set, the dynamic lookup is skipped even in on-premise mode and the resource
        // string is used.
        val host: String = if (isOnPremise() && !isForce) {
            val hostKey: String = getResourceName(id)
            // A missing pref is treated like an empty one, so both fall back to the resource.
            val hostValue = dynamicPrefs.getValue(hostKey) ?: ""
            if (hostValue.isNotEmpty()) {
                log.d("Dynamic host $hostKey = $hostValue")
                hostValue
            } else {
                log.w("Dynamic host from $hostKey pref is empty, using default value")
                getStringResource(id)
            }
        } else {
            getStringResource(id)
        }
        return host
    }

    /**
     * getIdentifier returns 0 when no string resource has that name, and the later name or string
     * lookup for id 0 then throws Resources.NotFoundException.
     */
    private fun getResourceId(strRes: String) =
        context.resources.getIdentifier(strRes, "string", context.packageName)

    private fun getResourceName(id: Int) =
        context.resources.getResourceEntryName(id)

    /**
     * Возвращает строку ресурса [stringRes].
     *
     * @throws Resources.NotFoundException
     */
    private fun getStringResource(stringRes: Int) = context.resources.getString(stringRes)

    private fun isOnPremise(): Boolean {
        val supportOnPremiseForPackageNames = listOf(
            "ru.pelraro.onpremise"
        )
        // True whenever the flag is false, and also for the one listed package regardless of the
        // flag.
        return !isProductionHost || context.packageName in supportOnPremiseForPackageNames
    }

    override fun getHostById(id: Int): String {
        return resolveHost(id)
    }

    override fun getScheme(ann: HostProviderAnnotation): String {
        return resolveHost(
            if (ann.defScheme != 0) {
                ann.defScheme
            } else getResourceId(ann.defSchemeStrRes),
            ann.forceProvider
        )
    }

    override fun getHost(ann: HostProviderAnnotation): String {
        return resolveHost(
            if (ann.defHost != 0) {
                ann.defHost
            } else getResourceId(ann.defHostStrRes),
            ann.forceProvider
        )
    }

    override fun getString(key: String, def: String): String {
        // Null from preferences becomes def. Outside on-premise mode, a stored empty string is
        // returned unchanged.
        val result = sharedPrefs.getString(key, def) ?: def
        return if (isOnPremise() && result.isEmpty()) {
            def
        } else {
            result
        }
    }
}
