/*
 * Wraps a recording AuthAnalyticsSdk in AuthorizationSdkAnalyticsImpl and checks the action
 * parameter that each tracking call passes on.
 */
package ru.pelraro.authorizationsdk.external.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The second-factor screen's outcomes reach the host app's analytics under their own actions.
 */
class AuthorizationSdkAnalyticsImplTest {

    @Test
    fun secondFactorOutcomesAreSentWithTheirOwnActions() {
        val actions = mutableListOf<String?>()
        val analytics = AuthorizationSdkAnalyticsImpl(object : AuthAnalyticsSdk {
            override fun onAnalyticEvent(eventName: String, params: Map<String, String>?) {
                // A missing parameter map adds null, which would fail the comparison below.
                actions += params?.get("action")
            }
        })

        analytics.trackError(false)
        analytics.trackSuccess(false)
        analytics.trackSwitchToPassword(false)

        // The list follows the order of the calls, with one event per call.
        assertEquals(listOf("error", "success", "switch_to_pass"), actions)
    }
}
