package ru.pelraro.config

interface Configuration {

    /**
     * immediateCodeAuthUrl is the only mutable field, and since it takes part in equals and
     * hashCode, changing it alters an instance already used as a hash key.
     */
    data class TwoStepAuth(
        val isEnabled: Boolean,
        val isSkipDomainChooser: Boolean,
        val loginButtonPosition: LoginButtonPosition,
        val isImmediateCodeAuthEnabled: Boolean,
        val isCodeAuthEnabled: Boolean,
        val isUseProviderInfo: Boolean,
        var immediateCodeAuthUrl: String,
    ) {
        enum class LoginButtonPosition {
            TOP,
            BOTTOM
        }

    }

    data class TrustedMailConfig(
        val isEnabled: Boolean,
        val bimiConfig: BimiFlagsConfig,
        val officialConfig: OfficialFlagsConfig,
    ) {
        /**
         * True only when a family is both enabled on the list and has its own highlight flag set;
         * newsletter highlighting is not counted.
         */
        val isAnyHighlightsEnabled: Boolean
            get() = (bimiConfig.isEnabledOnList && bimiConfig.isBimiImportantHighlighted) ||
                    (officialConfig.isEnabledOnList && officialConfig.isOfficialHighlighted)

        data class BimiFlagsConfig(
            val isEnabledOnList: Boolean,
            val isEnabledOnReadMail: Boolean,
            val isBimiImportantHighlighted: Boolean,
        )

        data class OfficialFlagsConfig(
            val isEnabledOnList: Boolean,
            val isEnabledOnReadMail: Boolean,
            val isOfficialHighlighted: Boolean,
            val isOfficialNewsletterHighlighted: Boolean,
            val isEnabledMetathread: Boolean,
            val isShowSignInOffNewsMetathread: Boolean,
        )
    }

    data class UserThemeData(
        val isEnabled: Boolean,
        val themes: List<Theme>
    )
}
