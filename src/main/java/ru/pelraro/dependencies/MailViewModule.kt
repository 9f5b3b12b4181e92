package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManager
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManagerImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger

@Module
@InstallIn(ViewModelComponent::class)
abstract class MailViewModule {

    companion object {

        /**
         * View-model-scoped, so there is one logger per view model. The message id is read once,
         * when the logger is created.
         */
        @Provides
        @ViewModelScoped
        @MailViewLogger
        fun provideMailViewLogger(
            appLogger: Logger,
            savedState: SavedStateHandle
        ): Logger {
            // The id is null when the saved state holds no header info under this key. Messages
            // are then logged unchanged.
            val mailMessageId =
                savedState.get<HeaderInfo>("extra_mail_header_info")
                    ?.mailMessageId
            // Prefixes every message with the mail's message id when it is known
            return TransformLogger(appLogger.createLogger("MailView")) { message ->
                if (mailMessageId != null) "[msgId: $mailMessageId] $message" else message
            }
        }

        /**
         * View-model-scoped, so all injections within one view model share one manager. The manager
         * is built with the application context.
         */
        @Provides
        @ViewModelScoped
        fun provideImageLoaderModeManager(
            @ApplicationContext context: Context,
            prefs: SharedPreferences
        ): ImageLoaderModeManager {
            return ImageLoaderModeManagerImpl(prefs, context)
        }
    }
}
