package com.vk.auth.ui.consent

/**
 * What the consent screen shows: the service asking for access (name and logo), the account data
 * it gets once the user accepts, and where its terms and privacy policy are.
 */
interface VkConsentScreenContract {

    /** The logo of the service. */
    sealed class ServiceIcon {
        /** A logo loaded from [url], cut to a circle when [isCircle]. */
        class Remote(val url: String?, val isCircle: Boolean) : ServiceIcon()
    }

    class Data(
        val appName: String,
        val logoIcon: ServiceIcon,
        /** The names of the account data the service gets on accepting. */
        val consentScopesProvider: () -> List<String>,
        val serviceTermsLinkProvider: () -> String,
        val servicePrivacyLinkProvider: () -> String,
        /** True when the user is signed in to the service without a sign-in screen of its own. */
        val isSilentAuth: Boolean
    ) {
        companion object {
            /** The consent data of a service whose scopes and legal links come from the given providers. */
            fun getDefaultData(
                appName: String,
                logoIcon: ServiceIcon,
                onConsentAcceptAction: () -> List<String>,
                onServiceTermsLinkShownAction: () -> String,
                onServicePrivacyLinkShownAction: () -> String,
                isSilentAuth: Boolean
            ) = Data(
                appName = appName,
                logoIcon = logoIcon,
                consentScopesProvider = onConsentAcceptAction,
                serviceTermsLinkProvider = onServiceTermsLinkShownAction,
                servicePrivacyLinkProvider = onServicePrivacyLinkShownAction,
                isSilentAuth = isSilentAuth
            )
        }
    }
}
