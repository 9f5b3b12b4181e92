package ru.pelraro.config

/**
 * Nested configuration types for clipboard plates, the close button, the cloud quota,
 * colored tags, the contact card and the contacts export settings.
 */
interface Configuration {

    data class ContactCardConfig(
		val actionsConfig: ActionsConfig
	)

    /**
     * This is an interface, unlike the sibling data classes, so equals and copy are not generated
     * here and depend on each implementation.
     */
    interface ContactsExportConfig {
        val isEnabled: Boolean
        val hasMenuItem: Boolean
        val isForceExport: Boolean
        val periodInHours: Int
    }

    data class ColoredTagsConfig(
        val isEnabled: Boolean,
        val customOrder: List<String>
    )

    data class CloudQuotaConfig(val menuConfig: MenuConfig) {

        data class MenuConfig(
            val enabled: Boolean,
            val freeUpUrl: String,
            val subscriptionsUrl: String,
            val detailsUrl: String
        )
    }

    data class CloseButtonDefinition(
        val enabled: Boolean,
        val color: String,
        val colorDark: String,
    )

    /**
     * ClipboardPlatesConfig has no properties of its own and only groups the two nested config
     * types, so creating an instance carries no settings.
     */
    class ClipboardPlatesConfig {

        data class PlateOnEmailsConfig(
            val isEnabled: Boolean,
            val showSeconds: Int,
            val enabledActionsInOrder: List<String>,
            val showCloseButton: Boolean
        )

        data class FromMenuPlusConfig(
            val isEnabled: Boolean,
            val onboardingAnimation: OnboardingAnimation,
            val enabledActionsInOrder: List<String>
        ) {
            data class OnboardingAnimation(
                val isEnabled: Boolean,
                val startDelay: Int,
                val stepCount: Int,
                val stepDelay: Int,
                val stepsWithDelay: List<Int>
            )
        }
    }
}
