package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ClipboardPlatesConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOClipboardPlateConfigMapper :
    DTOMapper<DTOConfiguration.Config.ClipboardPlates, ClipboardPlatesConfig> {

    /**
     * The three sub-configs read separate DTO branches, so the order in which they are built does
     * not matter.
     */
    override fun mapEntity(from: DTOConfiguration.Config.ClipboardPlates): ClipboardPlatesConfig {
        val fromMenuPlus = with(from.fromMenuPlus) {
            ClipboardPlatesConfig.FromMenuPlusConfig(
                isEnabled = isEnabled,
                onboardingAnimation = with(onboardingAnimation) {
                    ClipboardPlatesConfig.FromMenuPlusConfig.OnboardingAnimation(
                        isShow = isEnabled,
                        startDelay = startDelay.toInt(),
                        stepCount = stepCount.toInt(),
                        stepDelay = stepDelay.toInt(),
                        stepsWithDelay = stepsWithDelay
                    )
                },
                emailsEnabledActionsInOrder = enabledActionsInOrder
            )
        }

        val plateOnEmails = with(from.plateOnEmails) {
            ClipboardPlatesConfig.PlateOnEmailsConfig(
                isEnabled = isEnabled,
                showSeconds = showSeconds.toInt(),
                emailsEnabledActionsInOrder = emailPlatesEnabledActionsInOrder,
                isShowCloseButton = isShowCloseButton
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
                        it.regex to it.format
                    },
                    createEventSpecialCharacters = createEventSpecialCharacters
                )
            },
            createLetter = with(from.clipboardActions.createLetter) {
                ClipboardPlatesConfig.ClipboardActions.CreateLetterAction(
                    actionId = actionId,
                    emailRegex = emailRegex,
                    letterSpecialCharacters = createLetterSpecialCharacters
                )
            },
            createNote = with(from.clipboardActions.createNote) {
                ClipboardPlatesConfig.ClipboardActions.CreateNoteAction(
                    actionId = actionId,
                    timeoutMsForShowNewNote = waitTimeoutMsForShowNewNote.toLong()
                )
            }
        )

        return ClipboardPlatesConfig(
            isContainsContentAnalyticsEnabled = from.isContainsContentAnalyticsEnabled,
            expirationSeconds = from.expirationSeconds.toInt(),
            fromMenuPlus = fromMenuPlus,
            plateOnEmails = plateOnEmails,
            clipboardActions = clipboardActions
        )
    }
}
