/*
 * Reports an additional OAuth login as failed by passing the Error result to whatever AuthCallback
 * it is invoked with.
 */
package com.vk.auth.main

import com.vk.auth.oauth.model.AdditionalOauthAuthResult

private object AdditionalOAuthErrorDispatcher : (AuthCallback) -> Unit {

    override fun invoke(callback: AuthCallback) {
        callback.onAdditionalOAuthAuth(AdditionalOauthAuthResult.Error)
    }

}
