package ru.pelraro.config

interface Configuration {

    data class NewEmailPopupConfig(
        val isEnabled: Boolean,
        val isEmailToMyselfEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int,
    )

    data class NewActionsConfig(
        val isEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int,
        val actions: Map<String, ActionsWithHighlightedPosition>,
        val emailToMyselfStyle: EmailToMyselfStyle,
        val actionsViewType: ActionsStyle,
        val hapticConfig: HapticConfig
    ) {
        /**
         * Adding or removing a constant breaks every exhaustive when over this enum, and UNKNOWN
         * must be handled there like any other value.
         */
        enum class ActionType {
            CREATE_EMAIL, DICTATE_EMAIL, CREATE_CALL, CREATE_EVENT, CREATE_TASK, TO_MYSELF, CREATE_NOTE, UNKNOWN
        }

        enum class ActionsStyle {
            LIST, GRID, LIST_COLORFUL, LIST_COLORFUL_BG, LIST_NO_COLORFUL
        }

        data class EmailToMyselfStyle(
            val iconStyle: Style,
            val titleDynamicStringKey: String?,
            val titleTypeface: Typeface,
            val titleFontFamily: String,
            val titleTextColor: Style
        ) {

            enum class Style {
                DEFAULT, ACCENT
            }

            enum class Typeface {
                DEFAULT, BOLD
            }
        }

        /**
         * Nothing here checks the range of hapticFeedbackValue or removes duplicate entries from
         * actionWithHaptic; both pass through as given.
         */
        data class HapticConfig(
            val actionWithHaptic: List<ActionType>,
            val hapticFeedbackValue: Int
        )
    }
}
