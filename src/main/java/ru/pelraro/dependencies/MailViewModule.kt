package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.qualifiers.ActivityContext
import dagger.hilt.android.scopes.FragmentScoped
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManager
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManagerImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger

@Module
@InstallIn(FragmentComponent::class)
abstract class MailViewModule {

    companion object {

        /**
         * Fragment-scoped, so there is one logger per fragment. The message id is read once, when
         * the logger is created.
         */
        @Provides
        @FragmentScoped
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
         * Fragment-scoped, so all injections within one fragment share one manager. The manager is
         * built with the activity context.
         */
        @Provides
        @FragmentScoped
        fun provideImageLoaderModeManager(
            @ActivityContext context: Context,
            prefs: SharedPreferences
        ): ImageLoaderModeManager {
            return ImageLoaderModeManagerImpl(prefs, context)
        }
    }
}
