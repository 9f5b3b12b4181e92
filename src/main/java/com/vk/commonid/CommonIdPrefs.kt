/*
 * Keeps a CommonId in preferences, with the value and the dirty flag under separate keys. When the
 * stored id is empty or stale, it fetches a fresh one through CommonIdIPCProvider, with an
 * optional timeout, and saves it. getCommonId always reads localCommonId first and blocks on the
 * fetch only when needed.
 */
package com.vk.commonid

import android.content.Context
import androidx.annotation.WorkerThread
import com.vk.commonid.client.CommonIdIPCProvider
import com.vk.core.preference.Preference
import io.reactivex.rxjava3.core.Single

class CommonIdPrefs(private val context: Context?) : CommonIdStorage {
    /**
     * Blocks the calling thread through blockingGet, so this must not run on the main thread.
     */
    @WorkerThread
    override fun getCommonId(force: Boolean, timeout: Long?): CommonId {
        var commonId = localCommonId
        // && binds tighter than ||, so this fetches when the id is empty, or when it is dirty and
        // force is set; a stored dirty id with force false is returned as it is.
        if (commonId.commonId.isEmpty() || commonId.isValueDirty && force) {
            val deviceIdIPC = if (context != null) {
                if (timeout != null) {
                    Single.fromCallable { fetchCommonIdWithTimeout(this, timeout) }.blockingGet()
                } else {
                    Single.fromCallable { fetchCommonId(this) }.blockingGet()
                }
            } else
                null

            if (deviceIdIPC != null) {
                setCommonId(deviceIdIPC)
            }
            // When no value comes back, the result is an empty, dirty default that is not saved.
            commonId = deviceIdIPC ?: CommonId()
        }

        return commonId
    }

    override val localCommonId: CommonId
        get() {
            return if (context != null) {
                Preference.initIfNeeded(context)
                CommonId(Preference.getString(CommonIdProvider.PREFERENCE_SAK_COMMON_ID, "__common_id_value__"), Preference.getBoolean(CommonIdProvider.PREFERENCE_SAK_COMMON_ID, "__common_id_dirty__"))
            } else
                CommonId()
        }

    override fun setCommonId(commonId: CommonId) {
        Preference.set(CommonIdProvider.PREFERENCE_SAK_COMMON_ID, "__common_id_value__", commonId.commonId)
        Preference.set(CommonIdProvider.PREFERENCE_SAK_COMMON_ID, "__common_id_dirty__", commonId.isValueDirty)
    }

    companion object {

        private fun fetchCommonIdWithTimeout(prefs: CommonIdPrefs, timeout: Long): CommonId {
            return CommonIdIPCProvider.getCommonIdIPC(prefs.context!!.applicationContext, timeout)
        }

        private fun fetchCommonId(prefs: CommonIdPrefs): CommonId {
            return CommonIdIPCProvider.getCommonIdIPC(prefs.context!!.applicationContext)
        }
    }
}
