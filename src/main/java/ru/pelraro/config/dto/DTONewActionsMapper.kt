/*
 * Converts the new-actions drawer section of the full Config DTO into NewActionsConfig. mapEntity
 * copies the flags and hands each nested structure to a private helper, which turns per-app action
 * lists into a map and matches style, typeface, view type and action strings to enums with
 * fallback defaults. One shared helper resolves action types for both the per-app lists and the
 * haptic list.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ActionsWithHighlightedPosition
import ru.pelraro.config.Configuration.NewActionsConfig
import ru.pelraro.config.Configuration.NewActionsConfig.ActionType
import ru.pelraro.config.Configuration.NewActionsConfig.ActionsStyle
import ru.pelraro.config.Configuration.NewActionsConfig.EmailToMyselfStyle
import ru.pelraro.config.Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface
import ru.pelraro.config.Configuration.NewActionsConfig.HapticConfig
import ru.pelraro.mailapp.DTOConfiguration.Config
import ru.pelraro.mailapp.DTOConfiguration.Config.NewActionsDrawer

class DTONewActionsMapper : DTOMapper<Config, NewActionsConfig> {

    override fun mapEntity(from: Config): NewActionsConfig {
        // Only the newActionsDrawer section is read; the rest of Config is ignored.
        val newActionsDrawer = from.newActionsDrawer
        return NewActionsConfig(
            isEnabled = newActionsDrawer.isEnabled,
            isCreateNewTaskEnabled = newActionsDrawer.isCreateNewTaskEnabled,
            isCreateNewEventEnabled = newActionsDrawer.isCreateNewEventEnabled,
            contactsCount = newActionsDrawer.contactsCount.toInt(),
            actions = (newActionsDrawer.appsNameToActions as List<NewActionsDrawer.AppsNameToActions>).transformToMap(),
            emailToMyselfStyle = mapEmailToMyselfButtonStyle(newActionsDrawer.emailToMyselfStyle),
            actionsViewType = mapActionsStyle(newActionsDrawer.actionsViewType),
            hapticConfig = mapHapticConfig(newActionsDrawer.hapticConfig)
        )
    }

    /**
     * Builds one map entry per element, keyed by appName; with associate, a later element with the
     * same appName replaces an earlier one.
     */
    private fun List<NewActionsDrawer.AppsNameToActions>.transformToMap(): Map<String, ActionsWithHighlightedPosition> {
        return associate {
            // Action strings are mapped one-to-one in order, so unrecognised names stay in the
            // list as UNKNOWN instead of being dropped.
            it.appName to ActionsWithHighlightedPosition(
                actions = (it.actions as List<String>).map { type -> mapActionsType(type) },
                highlightedPosition = it.highlightedPosition.toInt()
            )
        }
    }

    /**
     * A null or blank dynamic string key yields a null titleDynamicStringKey.
     */
    private fun mapEmailToMyselfButtonStyle(from: NewActionsDrawer.EmailToMyselfStyle): EmailToMyselfStyle {
        return EmailToMyselfStyle(
            iconStyle = mapStyle(from.iconStyle),
            titleDynamicStringKey = if (from.titleDynamicStringKey.isNullOrBlank()) null else from.titleDynamicStringKey,
            titleTypeface = mapTypeface(from.titleTypeface),
            titleFontFamily = from.titleFontFamily,
            titleTextColor = mapStyle(from.titleTextColor)
        )
    }

    /**
     * Exact, case-sensitive match: only "accent" gives ACCENT, while "Accent" or any other value
     * gives DEFAULT; used for both the icon style and the title text color.
     */
    private fun mapStyle(style: String): EmailToMyselfStyle.Style =
        when (style) {
            "accent" -> EmailToMyselfStyle.Style.ACCENT
            else -> EmailToMyselfStyle.Style.DEFAULT
        }

    /**
     * Only the exact string "bold" gives BOLD; everything else gives DEFAULT.
     */
    private fun mapTypeface(style: String): Typeface =
        when (style) {
            "bold" -> Typeface.BOLD
            else -> Typeface.DEFAULT
        }

    private fun mapActionsStyle(actionsStyle: String): ActionsStyle =
        when (actionsStyle.uppercase()) {
            ActionsStyle.GRID.name -> ActionsStyle.GRID
            ActionsStyle.LIST_NO_COLORFUL.name -> ActionsStyle.LIST_NO_COLORFUL
            ActionsStyle.LIST_COLORFUL_BG.name -> ActionsStyle.LIST_COLORFUL_BG
            ActionsStyle.LIST_COLORFUL.name -> ActionsStyle.LIST_COLORFUL
            else -> ActionsStyle.LIST
        }

    /**
     * hapticFeedback is converted with toInt, and each listed action goes through mapActionsType.
     */
    private fun mapHapticConfig(from: NewActionsDrawer.HapticConfig): HapticConfig =
        HapticConfig(
            actionWithHaptic = (from.actionsWithHaptic as List<String>).map { mapActionsType(it) },
            hapticFeedbackValue = from.hapticFeedback.toInt()
        )

    private fun mapActionsType(type: String): ActionType =
        when (type.uppercase()) {
            ActionType.TO_MYSELF.name -> ActionType.TO_MYSELF
            ActionType.CREATE_CALL.name -> ActionType.CREATE_CALL
            ActionType.CREATE_TASK.name -> ActionType.CREATE_TASK
            ActionType.CREATE_EVENT.name -> ActionType.CREATE_EVENT
            ActionType.CREATE_NOTE.name -> ActionType.CREATE_NOTE
            ActionType.DICTATE_EMAIL.name -> ActionType.DICTATE_EMAIL
            ActionType.CREATE_EMAIL.name -> ActionType.CREATE_EMAIL
            else -> ActionType.UNKNOWN
        }
}
