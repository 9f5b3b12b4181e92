package ru.pelraro.config

/**
 * Groups the feature config types as nested data classes, so each instance compares by value. The
 * interface declares no members, only these nested types.
 */
interface Configuration {

    /**
     * @param updateTtlInMinutes Time in minutes, after which the lastSeen from backend will be actual
     */
    data class UsersLastSeenConfig(
        val isEnabled: Boolean,
        val isInAddressBookEnabled: Boolean,
        val isInContactInfoEnabled: Boolean,
        val updateTtlInMinutes: Long
    )

    /**
     * @param getSocialAccountsRequestTimeout Timeout between requests for social accounts info
     * @param bindEmailRequestTimeout Timeout between requests for bind email
     */
    data class VKIDBindEmailPromoConfig(
        val isEnabled: Boolean,
        val getSocialAccountsRequestTimeout: Long,
        val bindEmailRequestTimeout: Long,
        val newPromo: NewPromo
    ) {
        /**
         * Carries its own isEnabled flag, separate from the enclosing config's flag. Nothing here
         * links the two, so both values are kept exactly as given.
         */
        data class NewPromo(
            val isEnabled: Boolean,
            val isCloseVisible: Boolean,
            val isHandleViewVisible: Boolean,
        )
    }

    /**
     * @param bindEmailRequestTimeout Timeout between requests for bind email
     */
    data class VkBindInSettingsConfig(
        val isEnabled: Boolean,
        val bindEmailRequestTimeout: Long
    )

    /**
     * @param isVkWidgetEnabled Включен ли сам виджет
     * @param isVkWidgetDescriptionEnabled `true` если описание отображается поверх виджета.
     * @param isVkStatEventsEnabled Включены ли все ивенты по виджету
     */
    data class VkConfig(
        val isVkWidgetEnabled: Boolean,
        val isVkWidgetDescriptionEnabled: Boolean,
        val isVkStatEventsEnabled: Boolean
    )
}
