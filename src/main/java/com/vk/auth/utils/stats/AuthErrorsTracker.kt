package com.vk.auth.utils.stats

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.core.errors.CommonApiError

/** Sends a common error the auth screens meet to the registration funnel. */
object AuthErrorsTracker {

    /** A failure without an API answer counts as a loading error, an API error as a server error. */
    fun trackCommonError(error: CommonApiError) {
        if (error.error is VKApiExecutionException) RegistrationFunnel.onCommonServerError()
        else RegistrationFunnel.onScreenLoadingError()
    }
}
