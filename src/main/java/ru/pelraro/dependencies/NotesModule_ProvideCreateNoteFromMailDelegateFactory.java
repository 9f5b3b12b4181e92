/*
 * Builds the delegate that creates notes from mails out of six inputs. They are the application
 * Context, the from-mail interactor produced by the sibling notes factory, a brief-note
 * interactor, the notes feature entry, app analytics and a logger. get() reads each provider once
 * in declaration order and forwards the values to the notes module singleton. A null result is
 * rejected with NullPointerException.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.notes.CreateNoteFromMailInteractor;
import ru.pelraro.notes.api.navigation.NotesFeature;
import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor;
import ru.pelraro.ui.notes.CreateNoteFromMailDelegate;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NotesModule_ProvideCreateNoteFromMailDelegateFactory implements Factory<CreateNoteFromMailDelegate> {
  private Provider<Context> contextProvider;

  /**
   * Matched by type to the output of the other notes factory in this package, so that factory's
   * configuration repository input reaches this delegate indirectly.
   */
  private Provider<CreateNoteFromMailInteractor> createNoteFromMailInteractorProvider;

  private Provider<CreateBriefNoteInteractor> createBriefNoteInteractorProvider;

  private Provider<NotesFeature> notesFeatureProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public CreateNoteFromMailDelegate get() {
    return proxyProvideCreateNoteFromMailDelegate(contextProvider.get(), createNoteFromMailInteractorProvider.get(), createBriefNoteInteractorProvider.get(), notesFeatureProvider.get(), mailAppAnalyticsProvider.get(), loggerProvider.get());
  }

  /**
   * Direct callers must build and pass both interactors themselves.
   */
  public static CreateNoteFromMailDelegate proxyProvideCreateNoteFromMailDelegate(Context context,
      CreateNoteFromMailInteractor createNoteFromMailInteractor,
      CreateBriefNoteInteractor createBriefNoteInteractor, NotesFeature notesFeature,
      MailAppAnalytics mailAppAnalytics, Logger logger) {
    return Preconditions.checkNotNullFromProvides(NotesModule.INSTANCE.provideCreateNoteFromMailDelegate(context, createNoteFromMailInteractor, createBriefNoteInteractor, notesFeature, mailAppAnalytics, logger));
  }
}
