/*
 * Decides which OAuth services the presenter may offer and computes the list once, on first
 * request. ESIA is included only when three things hold: its feature toggle is enabled, the
 * toggle's comma-separated value names esia, and the ESIA library is present.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.toggle.anonymous.SakFeatures

class OauthPresenterDelegate(context: Context) {

    private val context = context.applicationContext
    private val availableServices: Lazy<List<VkOAuthService>>

    init {
        availableServices = lazy {
            mutableListOf<VkOAuthService>().apply {
                if (isEsiaToggleOn() && OAuthLibsInfo.isDependencyAdded(VkOAuthService.ESIA)) {
                    add(VkOAuthService.ESIA)
                }
            }
        }
    }

    fun getAvailableOauthServices(): List<VkOAuthService> {
        return availableServices.value
    }

    private fun isEsiaToggleOn(): Boolean {
        val oauthToggle =
            SakFeatures.managerSak.getFeature(SakFeatures.Type.FEATURE_OAUTH_TOGGLE)
        val oauthToggleValue = oauthToggle?.value
        // A value such as "vk,esia" splits into {vk, esia}. Entries are not trimmed, so "vk, esia"
        // gives " esia" and fails the match.
        val featureData: Set<String> = if (oauthToggle != null && oauthToggleValue != null) {
            oauthToggleValue.split(",").toSet()
        } else {
            setOf()
        }
        return oauthToggle?.enable == true && featureData.contains(esiaFeatureName)
    }

    companion object {
        private val esiaFeatureName = "esia"
    }
}
