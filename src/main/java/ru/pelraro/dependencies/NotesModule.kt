/*
 * Wires the path for creating a note from a mail. An interactor is built from the
 * createNoteFromMail configuration, and a delegate combines it with the brief-note interactor, the
 * notes feature, analytics and logging.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.notes.CreateNoteFromMailInteractor
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor
import ru.pelraro.ui.notes.CreateNoteFromMailDelegate
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
internal object NotesModule {
    @Provides
    @Reusable
    fun provideCreateNoteFromMailInteractor(configurationRepository: ConfigurationRepository) =
        CreateNoteFromMailInteractor(configurationRepository.configuration.createNoteFromMail)

    /**
     * The delegate takes the application context, not an activity context, which fits a binding
     * that may be reused across screens.
     */
    @Provides
    @Reusable
    fun provideCreateNoteFromMailDelegate(
        @ApplicationContext appContext: Context,
        createFromMailInteractor: CreateNoteFromMailInteractor,
        createBriefNoteInteractor: CreateBriefNoteInteractor,
        notesFeature: NotesFeature,
        analytics: MailAppAnalytics,
        logger: Logger
    ) = CreateNoteFromMailDelegate(
        appContext = appContext,
        createNoteFromMailInteractor = createFromMailInteractor,
        createBriefNoteInteractor = createBriefNoteInteractor,
        notesFeature = notesFeature,
        analytics = analytics,
        logger = logger
    )
}
