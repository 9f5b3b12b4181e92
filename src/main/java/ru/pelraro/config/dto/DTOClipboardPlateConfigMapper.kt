/*
 * Builds the app's ClipboardPlatesConfig from the clipboard plates section of the configuration
 * DTO. The work runs in three independent steps (the menu-plus entry with its onboarding
 * animation, the plate shown on emails, and the three clipboard actions), and their results are
 * then combined with the top-level flags. Nothing is validated or defaulted here: values are
 * copied, some numbers are converted to Int, and the regex lists become maps.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ClipboardPlatesConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOClipboardPlateConfigMapper :
    DTOMapper<DTOConfiguration.Config.ClipboardPlates, ClipboardPlatesConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.ClipboardPlates): ClipboardPlatesConfig {
        // with() makes the DTO sub-object the receiver, so bare names such as isEnabled below
        // resolve to its properties, not to any outer value.
        val fromMenuPlus = with(from.fromMenuPlus) {
            ClipboardPlatesConfig.FromMenuPlusConfig(
                isEnabled = isEnabled,
                onboardingAnimation = with(onboardingAnimation) {
                    ClipboardPlatesConfig.FromMenuPlusConfig.OnboardingAnimation(
                        isEnabled = isEnabled,
                        startDelay = startDelay.toInt(),
                        stepCount = stepCount.toInt(),
                        stepDelay = stepDelay.toInt(),
                        stepsWithDelay = stepsWithDelay
                    )
                },
                enabledActionsInOrder = enabledActionsInOrder
            )
        }

        // Same receiver pattern: isShowCloseButton here is the plate DTO's own flag.
        val plateOnEmails = with(from.plateOnEmails) {
            ClipboardPlatesConfig.PlateOnEmailsConfig(
                isEnabled = isEnabled,
                showSeconds = showSeconds.toInt(),
                enabledActionsInOrder = enabledActionsInOrder,
                showCloseButton = isShowCloseButton
            )
        }

        val clipboardActions = ClipboardPlatesConfig.ClipboardActions(
            createEvent = with(from.clipboardActions.createEvent) {
                ClipboardPlatesConfig.ClipboardActions.CreateEventAction(
                    actionId = actionId,
                    titleMaxLength = titleMaxLength,
                    descriptionMaxLength = descriptionMaxLength,
                    dateRegexToFormat = dateRegexToFormat.associate {
                        it.regex to it.format
                    },
                    timeRegexToFormat = timeRegexToFormat.associate {
                        // Time patterns follow the same rule, with duplicate time regexes keeping
                        // the last format.
                        it.timeRegex to it.timeFormat
                    },
                    specialCharactersToRemove = specialCharactersToRemove
                )
            },
            createLetter = with(from.clipboardActions.createLetter) {
                ClipboardPlatesConfig.ClipboardActions.CreateLetterAction(
                    actionId = actionId,
                    emailRegex = emailRegex,
                    specialCharactersToRemove = specialCharactersToRemove
                )
            },
            createNote = with(from.clipboardActions.createNote) {
                // The DTO timeout is in milliseconds, and the value passes through as is, so the
                // target field also holds milliseconds despite its shorter name.
                ClipboardPlatesConfig.ClipboardActions.CreateNoteAction(
                    actionId = actionId,
                    awaitTimeoutForShowNewNote = awaitTimeoutMsForShowNewNote
                )
            }
        )

        // expirationSeconds is converted to Int here, like the other numeric fields.
        return ClipboardPlatesConfig(
            containsContentAnalyticsEnabled = from.isContainsContentAnalyticsEnabled,
            expirationSeconds = from.expirationSeconds.toInt(),
            fromMenuPlusConfig = fromMenuPlus,
            plateOnEmailsConfig = plateOnEmails,
            actions = clipboardActions
        )
    }
}
