package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.superapp.bridges.superappLinksBridge

/**
 * Opens the legal documents linked from the sign-in screens. "service_terms" and
 * "service_policy" stand for the terms and policy of the service being signed into (given by
 * [setServiceLinkProviders], else the host's own); any other address opens as it is.
 */
open class LegalInfoOpenerDelegate(private val context: Context) {

    private var termsLinkProvider: (() -> String)? = null
    private var privacyLinkProvider: (() -> String)? = null

    fun setServiceLinkProviders(termsLinkProvider: () -> String, privacyLinkProvider: () -> String) {
        this.termsLinkProvider = termsLinkProvider
        this.privacyLinkProvider = privacyLinkProvider
    }

    open fun handleUrl(url: String) {
        val target = when (url) {
            SERVICE_TERMS -> termsLinkProvider?.invoke() ?: VkClientAuthLib.legalInfo.clientUserAgreementLink
            SERVICE_POLICY -> privacyLinkProvider?.invoke() ?: VkClientAuthLib.legalInfo.clientPrivacyPolicyLink
            else -> url
        }
        superappLinksBridge.openTermsUri(context, Uri.parse(target))
    }

    private companion object {
        const val SERVICE_TERMS = "service_terms"
        const val SERVICE_POLICY = "service_policy"
    }
}
