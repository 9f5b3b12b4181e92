/*
 * Turns the clipboardPlatesConfig section of the app configuration into the small configuration
 * types used by clipboard plates, the menu-plus entry, the snackbar on emails, and the create
 * event, mail and note actions. Every provider reads configRepository.configuration when it runs,
 * so each injection gets values from the configuration current at that time. The onboarding
 * animation provider depends on the FromMenuPlusConfiguration binding rather than on the
 * repository, so it gets the animation settings through that object.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.calendar.domain.clipboard.config.CreateEventByClipboardConfiguration
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.domain.config.ClipboardConfiguration
import ru.pelraro.clipboard.presentation.plate.configuration.FromMenuPlusConfiguration
import ru.pelraro.clipboard.presentation.snackbar.configuration.SnackbarOnEmailsConfiguration
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.notes.domain.clipboard.config.CreateNoteByClipboardConfiguration

@Module
@InstallIn(SingletonComponent::class)
class ClipboardPlatesConfigModule {

    @Provides
    fun provideOnboardingAnimationConfig(
        config: FromMenuPlusConfiguration,
    ): FromMenuPlusConfiguration.OnboardingAnimationConfig {
        return config.onboardingAnimation
    }

    @Provides
    fun provideClipboardConfiguration(
        configRepository: ConfigurationRepository
    ): ClipboardConfiguration {
        val clipboardPlatesConfig = configRepository.configuration.clipboardPlatesConfig
        // Conversion is delegated to a companion function on Configuration.ClipboardPlatesConfig,
        // unlike the other providers, which map fields inline.
        return Configuration.ClipboardPlatesConfig.toClipboardConfiguration(clipboardPlatesConfig)
    }

    @Provides
    fun provideFromMenuPlusConfiguration(
        configRepository: ConfigurationRepository
    ): FromMenuPlusConfiguration {
        return configRepository.configuration.clipboardPlatesConfig.fromMenuPlusConfig.run {
            // Positional arguments depend on the constructor's order: enabled flag, animation
            // config, then the ordered action list; the nested animation config is rebuilt field
            // by field with named arguments.
            FromMenuPlusConfiguration(
                isEnabled,
                FromMenuPlusConfiguration.OnboardingAnimationConfig(
                    isEnabled = onboardingAnimation.isEnabled,
                    startDelay = onboardingAnimation.startDelay,
                    stepCount = onboardingAnimation.stepCount,
                    stepDelay = onboardingAnimation.stepDelay,
                    stepsWithDelay = onboardingAnimation.stepsWithDelay,
                ),
                enabledActionsInOrder
            )
        }
    }

    @Provides
    fun provideSnackbarOnEmailsConfiguration(
        configRepository: ConfigurationRepository
    ): SnackbarOnEmailsConfiguration {
        val plateOnEmailsConfig =
            configRepository.configuration.clipboardPlatesConfig.plateOnEmailsConfig
        // Arguments are positional and follow the constructor's parameter order, so isEnabled,
        // showSeconds, the action list and showCloseButton must stay in these slots if the
        // constructor changes.
        return SnackbarOnEmailsConfiguration(
            plateOnEmailsConfig.isEnabled,
            plateOnEmailsConfig.showSeconds,
            plateOnEmailsConfig.enabledActionsInOrder,
            plateOnEmailsConfig.showCloseButton,
        )
    }

    @Provides
    fun provideCreateEventByClipboardConfiguration(
        configRepository: ConfigurationRepository
    ): CreateEventByClipboardConfiguration {
        // The return sits inside run, so it returns from the provider itself; run only brings the
        // createEvent fields into scope as the receiver.
        configRepository.configuration.clipboardPlatesConfig.actions.createEvent.run {
            return CreateEventByClipboardConfiguration(
                actionId,
                titleMaxLength,
                descriptionMaxLength,
                dateRegexToFormat,
                timeRegexToFormat,
                specialCharactersToRemove,
            )
        }
    }

    @Provides
    fun provideCreateMailByClipboardConfig(
        configRepository: ConfigurationRepository
    ): CreateMailByClipboardConfig {
        configRepository.configuration.clipboardPlatesConfig.actions.createLetter.run {
            return CreateMailByClipboardConfig(
                actionId = actionId,
                emailRegex = emailRegex,
                specialCharactersToRemove = specialCharactersToRemove,
            )
        }
    }

    @Provides
    fun provideCreateNoteByClipboardConfiguration(
        configRepository: ConfigurationRepository
    ): CreateNoteByClipboardConfiguration {
        // Same pattern as above, mapping only the action id and the wait timeout for showing a new
        // note.
        configRepository.configuration.clipboardPlatesConfig.actions.createNote.run {
            return CreateNoteByClipboardConfiguration(
                actionId = actionId,
                awaitTimeoutForShowNewNote = awaitTimeoutForShowNewNote,
            )
        }
    }
}
