package ru.pelraro.config

import java.util.Collections
import java.util.Locale

interface Configuration {

    /**
     * Properties related to Marusia
     *
     * [isMarusiaEnabled] determines is option present at all
     * [isAnonSessionEnabled] toggles the anonymous session
     * [isMailRuSkillEnabled] toggles the mail.ru skill
     * [isWelcomeLogoEnabled] toggles the welcome logo
     * [bubbleConfig] decides when there will be a bubble to read the message
     * [isFlowModeEnabled] Marusia flow mode enable/disable
     * [isDeeplinksEnabled] deeplinks enable/disable
     * [isShowPromoEnabled] should promo be shown or not
     * [showPromoPopupEnabled] should promo popup be shown or not
     * [isTabLogoAnimationEnabled] should tab logo animation be shown or not
     * [isImportantMessagesEnabled] toggles important messages
     * [isVkCapabilitiesEnabled] toggles vk capabilities
     * [promoPopupTitle] marusia promo popup title
     * [promoPopupSubtitle] marusia promo popup subtitle
     * [isEmailTranslationEnabled] enables marusia translation
     */
    data class MarusiaConfig(
        val isMarusiaEnabled: Boolean,
        val isAnonSessionEnabled: Boolean,
        val isMailRuSkillEnabled: Boolean,
        val isWelcomeLogoEnabled: Boolean,
        val bubbleConfig: MarusiaReadBubbleConfig,
        val isFlowModeEnabled: Boolean,
        val isDeeplinksEnabled: Boolean,
        val isShowPromoEnabled: Boolean,
        val showPromoPopupEnabled: Boolean,
        val isTabLogoAnimationEnabled: Boolean,
        val isImportantMessagesEnabled: Boolean,
        val isVkCapabilitiesEnabled: Boolean,
        val promoPopupTitle: String,
        val promoPopupSubtitle: String,
        val isEmailTranslationEnabled: Boolean
    ) {
        enum class MarusiaReadBubbleConfig {
            NEVER,
            WITH_REPLIES,
            ALWAYS
        }
    }

    enum class MassOperation {
        MARK_ALL_READ,
        EDIT,
        SELECT_ALL,
        DELETE_ALL,
        JUST_TEXT,
        MUTE_UNMUTE_NOTIFICATIONS,
        MUTE_NOTIFICATIONS,
        UNMUTE_NOTIFICATIONS;

        companion object {
            /**
             * Uppercasing with a fixed English locale keeps names like "edit" mapping to EDIT on
             * devices whose default locale changes letter case (for example Turkish "i"). valueOf
             * throws IllegalArgumentException for any other name, including an empty string.
             */
            fun from(value: String): MassOperation {
                val upperCase = value.uppercase(Locale.ENGLISH)
                return valueOf(upperCase)
            }
        }
    }

    /**
     * Toolbar configuration for mass operations.
     *
     * @see MassOperation
     */
    class MassOperationToolBarConfiguration(
        val mainOperation: MassOperation,
        overflow: List<MassOperation>
    ) {
        /**
         * This is a read-only view, not a copy, so later changes to the passed list still show
         * through here.
         */
        val overflowOperations = Collections.unmodifiableList(overflow)

        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            // Requires the exact same runtime class, so a null or any other type is never equal.
            if (MassOperationToolBarConfiguration::class.java != other?.javaClass) {
                return false
            }

            other as MassOperationToolBarConfiguration

            if (mainOperation != other.mainOperation) {
                return false
            }

            // List equality is order-sensitive, so the same operations in a different overflow
            // order are not equal.
            if (overflowOperations != other.overflowOperations) {
                return false
            }

            return true
        }

        /**
         * Built from the same two fields as equals, so equal configurations always share a hash
         * code.
         */
        override fun hashCode(): Int {
            return mainOperation.hashCode() * 31 + overflowOperations.hashCode()
        }
    }

    data class MenuFabConfig(
        val icon: Icon = Icon.DEFAULT,
        val background: Background = Background.DEFAULT,
        val showLabel: Boolean = false
    ) {
        enum class Icon {
            DEFAULT, PEN
        }

        enum class Background {
            DEFAULT, SQUARE, HEXAGONAL
        }
    }

    enum class MerchantsFilter {
        ALL, WHITE_LIST, BLACK_LIST
    }
}
