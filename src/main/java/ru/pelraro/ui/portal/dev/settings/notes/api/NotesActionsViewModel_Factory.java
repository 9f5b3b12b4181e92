/*
 * Builds NotesActionsViewModel instances for Dagger. create() wraps an interactor provider and a
 * logger provider. Each get() pulls fresh values from both and passes them to newInstance, which
 * calls the constructor, so every get() yields a new view model. newInstance can also be called
 * directly when both arguments are already at hand.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotesActionsViewModel_Factory implements Factory<NotesActionsViewModel> {
  /**
   * Not final, but assigned only in the constructor and only read in get().
   */
  private Provider<CreateBriefNoteInteractor> interactorProvider;

  private Provider<Logger> loggerProvider;

  public NotesActionsViewModel_Factory(Provider<CreateBriefNoteInteractor> interactorProvider,
      Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
  }

  public static NotesActionsViewModel_Factory create(
      Provider<CreateBriefNoteInteractor> interactorProvider, Provider<Logger> loggerProvider) {
    return new NotesActionsViewModel_Factory(interactorProvider, loggerProvider);
  }

  @Override
  public NotesActionsViewModel get() {
    // Providers are queried on each call, in argument order: interactor first, then logger.
    return newInstance(interactorProvider.get(), loggerProvider.get());
  }

  public static NotesActionsViewModel newInstance(CreateBriefNoteInteractor interactor, Logger logger) {
    return new NotesActionsViewModel(interactor, logger);
  }
}
