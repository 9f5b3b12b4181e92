/*
 * Starts VK auto-login for an activity with no UI and reports the outcome to a callback as Success
 * or Error. The library state is logged first, then converted by toAutoLoginResult before reaching
 * onResult.
 */
package ru.pelraro.social.auth.presentation

import android.app.Activity
import com.vk.autologin.VkAutoLogin
import com.vk.autologin.VkAutoLoginCallback
import com.vk.autologin.VkAutoLoginUI
import ru.pelraro.util.log.Log

internal class AutoLoginProvider {

    fun login(activity: Activity, onResult: (Result) -> Unit) {
        VkAutoLogin(onSuccessCallback = { state: VkAutoLoginCallback.State ->
            Log.getLog("AutoLoginProvider").d("Autologin result $state")
            onResult(state.toAutoLoginResult())
        })
            .startAutoLogin(activity, ui = VkAutoLoginUI.None)
    }

    sealed interface Result
    object Success : Result
    class Error(private val reason: String) : Result

}
