/*
 * Supplies NotesRepository to Dagger by asking the shared NotesDataModule object on every call.
 * get() only forwards to the static method, so both give the same result.
 */
package ru.pelraro.notes.di.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.notes.domain.repository.note.NotesRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotesDataModule_ProvideNotesRepositoryFactory implements Factory<NotesRepository> {
  @Override
  public NotesRepository get() {
    return provideNotesRepository();
  }

  public static NotesRepository provideNotesRepository() {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NotesDataModule.INSTANCE.providerNotesRepository());
  }

  private static final class InstanceHolder {
    private static final NotesDataModule_ProvideNotesRepositoryFactory INSTANCE = new NotesDataModule_ProvideNotesRepositoryFactory();
  }
}
