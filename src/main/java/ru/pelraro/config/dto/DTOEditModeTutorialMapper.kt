/*
 * Turns the edit-mode tutorial section of the DTO configuration into a
 * Configuration.EditModeTutorial built from private data classes. mapEntity reads the top-level
 * flags and launch counts, then the nested slide and list sections. It hands the two free-form
 * strings to getEditModeTutorialType and getEditModeTutorialAnimationType, which reduce them to
 * enums with a default. The mapper keeps no state, so one instance can map any number of entities.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOEditModeTutorialMapper :
    DTOMapper<DTOConfiguration.Config.EditModeTutorial, Configuration.EditModeTutorial> {

    /**
     * Each launch threshold is narrowed with toInt() and keeps its meaning, so
     * minLaunchesBeforeFirstShowing becomes launchesBeforeFirstShowing. The slide flags are copied
     * one to one. The list section contributes only its animation type.
     */
    override fun mapEntity(editModeTutorial: DTOConfiguration.Config.EditModeTutorial): Configuration.EditModeTutorial {
        val slideConfig = editModeTutorial.editModeTutorialSlide
        val listConfig = editModeTutorial.editModeTutorialList
        return EditModeTutorialImpl(
            isEnabled = editModeTutorial.isEnabled,
            launchesBeforeFirstShowing = editModeTutorial.minLaunchesBeforeFirstShowing.toInt(),
            launchesBeforeSecondShowing = editModeTutorial.minLaunchesBeforeSecondShowing.toInt(),
            launchesWithoutUserInteractionBeforeFirstShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeFirstShowing.toInt(),
            launchesWithoutUserInteractionBeforeSecondShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeSecondShowing.toInt(),
            editModeTutorialType = getEditModeTutorialType(editModeTutorial.editModeTutorialType),
            slideConfiguration = EditModeTutorialSlideImpl(
                isAddPulsarOnEditModeTutorialSlide = slideConfig.isAddPulsarOnEditModeTutorialSlide,
                isAddCloseOnEditModeTutorialSlide = slideConfig.isAddCloseOnEditModeTutorialSlide,
                isCloseOnClickEverywhereInEditModeTutorialSlide = slideConfig.isCloseOnClickEverywhereInEditModeTutorialSlide,
            ),
            listConfiguration = EditModeTutorialListImpl(
                editModeTutorialAnimationType = getEditModeTutorialAnimationType(listConfig.animationType)
            )
        )
    }

    /**
     * The match is exact and case-sensitive: only "icon" gives ICON. Any other value, such as
     * "Icon" or an unknown name, falls back to PULSAR rather than failing.
     */
    fun getEditModeTutorialAnimationType(editModeTutorialAnimationType: String): Configuration.EditModeTutorialListType {
        return when(editModeTutorialAnimationType) {
            "icon" -> Configuration.EditModeTutorialListType.ICON
            else -> Configuration.EditModeTutorialListType.PULSAR
        }
    }

    /**
     * Only the exact string "list" selects LIST, so every other value, "List" included, gives
     * SLIDE.
     */
    fun getEditModeTutorialType(editModeTutorialType: String): Configuration.EditModeTutorialType {
        return when(editModeTutorialType) {
            "list" -> Configuration.EditModeTutorialType.LIST
            else -> Configuration.EditModeTutorialType.SLIDE
        }
    }

    /**
     * The data class gives value equality, so two mapped configs with the same fields compare
     * equal.
     */
    private data class EditModeTutorialImpl(
        override val isEnabled: Boolean,
        override val launchesBeforeFirstShowing: Int,
        override val launchesBeforeSecondShowing: Int,
        override val launchesWithoutUserInteractionBeforeFirstShowing: Int,
        override val launchesWithoutUserInteractionBeforeSecondShowing: Int,
        override val editModeTutorialType: Configuration.EditModeTutorialType,
        override val slideConfiguration: Configuration.EditModeTutorialSlide,
        override val listConfiguration: Configuration.EditModeTutorialList) : Configuration.EditModeTutorial

    /**
     * Holds the list variant's setting, which is always one of the two values
     * getEditModeTutorialAnimationType can return.
     */
    private data class EditModeTutorialListImpl(
        override val editModeTutorialAnimationType: Configuration.EditModeTutorialListType
    ) : Configuration.EditModeTutorialList

    /**
     * Copies the three slide flags unchanged from the DTO's slide section.
     */
    private data class EditModeTutorialSlideImpl(
        override val isAddPulsarOnEditModeTutorialSlide: Boolean,
        override val isAddCloseOnEditModeTutorialSlide: Boolean,
        override val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean,
    ) :  Configuration.EditModeTutorialSlide
}
