/*
 * Exposes one shared UploadSdk instance. getDefaultSettings returns both auto-upload flags as
 * false, and observeUser builds a new MutableStateFlow holding an empty user on every call.
 */
package ru.pelraro.cloud.upload

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class UploadSdk {

    companion object {
        @JvmStatic
        val instance =
            UploadSdk()
    }

    fun logMessage(it: String) {

    }

    fun getDefaultSettings(): SettingsStub = SettingsStub(false, false)

    fun observeUser(): Flow<FlowDataUser> {
        return MutableStateFlow(FlowDataUser(""))
    }

    fun setAutoUploadEnabled(enabled: Boolean) {
    }

    fun setWifiOnly(enabled: Boolean) {
    }

    fun trackEvent(it: String, it2: String) {
    }

}
