/*
 * Creates the interactor that makes a note from a mail, given only the configuration repository,
 * through the notes module singleton. The Reusable scope metadata lets Dagger share an instance,
 * but nothing here caches it, so each get() calls the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.notes.CreateNoteFromMailInteractor;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class NotesModule_ProvideCreateNoteByMailInteractorFactory implements Factory<CreateNoteFromMailInteractor> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  @Override
  public CreateNoteFromMailInteractor get() {
    return proxyProvideCreateNoteByMailInteractor(configurationRepositoryProvider.get());
  }

  public static CreateNoteFromMailInteractor proxyProvideCreateNoteByMailInteractor(
      ConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(NotesModule.INSTANCE.provideCreateNoteFromMailInteractor(configurationRepository));
  }
}
