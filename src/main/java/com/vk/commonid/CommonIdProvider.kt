/*
 * Keeps one process-wide common id behind a singleton backed by CommonIdPrefs, created on first
 * use. Both synchronized entry points create the singleton if needed and go through
 * resolveCommonId. That method asks storage first; if storage returns an empty id, it derives one
 * from the Android ID and build properties and saves it. The result is cached in a companion
 * field, so getCommonIdGenerated answers from the cache after that, while sync refreshes the id
 * when it is dirty or empty.
 */
package com.vk.commonid

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.vk.core.util.MD5
import com.vk.log.L

class CommonIdProvider private constructor(val commonIdStorage: CommonIdStorage) {

    private fun resolveCommonId(context: Context, forceSync: Boolean, timeout: Long?): String {
        L.d("common_id is null or empty: " + cachedCommonId.commonId + ", is_dirty: " + cachedCommonId.isValueDirty)
        cachedCommonId = commonIdStorage.getCommonId(forceSync, timeout)
        if (TextUtils.isEmpty(cachedCommonId.commonId)) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val info = Build.PRODUCT + Build.BOARD + Build.BOOTLOADER + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.FINGERPRINT + Build.HARDWARE + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS
            val cdi = MD5.convert(info)
            // Builds "androidId:hash", using "default" for any empty part, so with no Android ID
            // and hash h the id is "default:h"; the dirty flag from storage is kept.
            cachedCommonId = CommonId(listOf(
                    if (androidId.isNullOrEmpty()) "default" else androidId,
                    if (cdi.isNullOrEmpty()) "default" else cdi
            ).joinToString(separator = ":"), cachedCommonId.isValueDirty)
            commonIdStorage.setCommonId(cachedCommonId)
        }
        L.d("new common_id: " + cachedCommonId.commonId + ", is_dirty: " + cachedCommonId.isValueDirty)
        return cachedCommonId.commonId
    }

    companion object {

        const val PREFERENCE_SAK_COMMON_ID = "__common_id_prefs__"

        @Volatile
        private lateinit var sharedInstance: CommonIdProvider


        @Volatile private var cachedCommonId: CommonId = CommonId()

        private var commonIdChangedListener: () -> Unit = {}

        @Synchronized
        @JvmStatic
        fun getCommonIdGenerated(context: Context, timeout: Long? = null): String {
            // The context passed on the first call is the one the storage keeps for all later
            // reads and fetches.
            if (!this::sharedInstance.isInitialized) {
                val prefs = CommonIdPrefs(context)
                commonIdChangedListener = {}
                if (!this::sharedInstance.isInitialized)
                    sharedInstance = CommonIdProvider(prefs)
            }

            // A cached non-empty id is returned even when it is dirty; only sync forces a refresh.
            if (cachedCommonId.commonId.isNotEmpty()) {
                return cachedCommonId.commonId
            }

            return sharedInstance.resolveCommonId(context, false, timeout)
        }

        @Synchronized
        @JvmStatic
        fun sync(context: Context, timeout: Long? = null): Boolean {
            if (!this::sharedInstance.isInitialized) {
                val prefs = CommonIdPrefs(context)
                commonIdChangedListener = {}
                if (!this::sharedInstance.isInitialized)
                    sharedInstance = CommonIdProvider(prefs)
            }

            // Returns false only when the id is still both dirty and empty after the forced
            // resolve.
            if (cachedCommonId.isValueDirty || cachedCommonId.commonId.isEmpty()) {
                sharedInstance.resolveCommonId(context, true, timeout)
                if (cachedCommonId.isValueDirty && cachedCommonId.commonId.isEmpty()) {
                    return false
                }
            }

            return true
        }
    }
}
