package ru.pelraro.config

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.survey.CsatTriggerConfig
import ru.pelraro.util.DarkThemeUtils

interface Configuration {
    /**
     * Triggers default to an empty list, so a config built without arguments holds no triggers.
     */
    @StabilityInferred(parameters = 0)
    data class CsatTriggersListConfig(
        val triggers: List<CsatTriggerConfig> = emptyList()
    )

    /**
     * Entries compare by declaration order, so reordering them changes their ordinal values and
     * compareTo results.
     */
    enum class DKIMWarning { OFF, FAIL_ONLY, NOT_PASS }

    /**
     * As a data class, two configs with equal fields are equal and share a hash code.
     */
    @StabilityInferred(parameters = 0)
    data class DarkThemeConfig(
        val isDarkThemeEnabled: Boolean,
        val isAutoAvailable: Boolean,
        val defaultState: DarkThemeUtils.DarkThemeSetting,
        val useAltNightModeMethod: Boolean
    )

    @StabilityInferred(parameters = 0)
    data class DeeplinkSmartReply(
            val type: String,
            val name: String,
            val brandName: String,
            val deeplink: String,
            val condition: DeeplinkSmartReplyCondition
    )

    /**
     * The pattern is held as a raw string; nothing here compiles or checks it.
     */
    @StabilityInferred(parameters = 0)
    data class DeeplinkSmartReplyCondition(
            val fromRegexp: String,
            val fromDomain: String
    )

	interface EditModeTutorial {
		val isEnabled: Boolean
		val launchesBeforeFirstShowing: Int
		val launchesBeforeSecondShowing: Int
		val launchesWithoutUserInteractionBeforeFirstShowing: Int
		val launchesWithoutUserInteractionBeforeSecondShowing: Int
		val editModeTutorialType: EditModeTutorialType
		val slideConfiguration: EditModeTutorialSlide
		val listConfiguration: EditModeTutorialList
	}

	/**
	 * Reordering entries changes their ordinal values.
	 */
	enum class EditModeTutorialType {
		SLIDE,
		LIST
	}

	interface EditModeTutorialSlide {
		val isAddCloseOnEditModeTutorialSlide: Boolean
		val isAddPulsarOnEditModeTutorialSlide: Boolean
		val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean
	}

	interface EditModeTutorialList {
        val editModeTutorialAnimationType: EditModeTutorialListType
    }

	enum class EditModeTutorialListType {
        PULSAR,
        ICON
    }

    @StabilityInferred(parameters = 0) data class EmailToMyselfSuggestionsConfig(
        val isDropDownListEnabled: Boolean,
        val isAddressBookEnabled: Boolean,
        val isEmailLineForcedInDropDown: Boolean,
        val isShowEmailLineInAddressBook: Boolean
    )

    @StabilityInferred(parameters = 0)
    data class EmptyStateConfig(
        val isUseAnimatedEmptyStates: Boolean,
        val isPulseFeedEnabled: Boolean,
        val isPulseFeedCheckboxInSettingsVisible: Boolean
    )
}
