/*
 * Presenter for the URL check screen that finishes authentication once the check completes.
 */
package com.vk.auth.verification.url

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.states.VkAuthState

open class UrlCheckPresenter(
    private val authState: VkAuthState
) : BaseAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.URL_CHECK

    fun onCheckCompleted(success: Boolean, newToken: String?, secret: String?, userId: UserId?) {
        // A returned token and user ID take priority and authenticate directly; otherwise a
        // successful check falls back to the stored auth state, and a failed one does nothing.
        if (newToken != null && userId != null) {
            val result = AuthResult(newToken, secret, userId)
            AuthHelper.auth(appContext, result, signUpData.authMetaInfo).run()
        } else if (success) {
            doAuth(authState)
        }
    }
}
