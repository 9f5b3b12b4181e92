package ru.pelraro.config

interface Configuration {

    data class SocialLoginConfig(
        val vkConnectHost: String,
        val isVKConnectSignupEnabled: Boolean,
        val isVKConnectLoginEnabled: Boolean,
        val vkConnectScopes: String,
        val isSuperAppkitEnabled: Boolean,
        val isOneTapEnabled: Boolean,
        val isForceVkAuthEnabled: Boolean,
        val isVkDataAutofillEnabled: Boolean,
        val isVkRegWithOnlyEmail: Boolean,
        val isVkRegWithFullData: Boolean,
        val isVkRegSkipEnabled: Boolean,
        val vkBindSuggestDomains: List<String>,
        val isSuperAppkitLibverifyEnabled: Boolean,
        val skipVKIDDoregistration: Boolean,
        val isVkRegDesignedFlowEnabled: Boolean,
        val isVkIdAutoLoginEnabled: Boolean,
    )

    /**
     * Lookups go by these strings, so constants can be renamed freely but changing a key string
     * makes old keys return null.
     */
    enum class SoundKey(val key: String) {
        ERROR("error"),
        SEND("send"),
        SPAM("spam"),
        REMOVE("remove"),
        SELECT("select");

        companion object {
            /**
             * Matches the stored key exactly and case-sensitively, not the constant name; an
             * unknown or empty key returns null instead of throwing as valueOf would.
             */
            fun findByKey(key: String): SoundKey? {
                return values().firstOrNull { it.key == key }
            }
        }
    }

    data class SpamFolderConfig(
        val isSpamClearPlateEnabled: Boolean,
        val isCustomEmptyStateEnabled: Boolean,
    )

    data class StatementStatusesPlateConfig(
        val isInThreadEnabled: Boolean,
    )
}
