/*
 * Supplies CreateBriefNoteInteractor to Dagger by asking the shared GlobalNotesDomainModule object
 * each time. Both get() and the static provide method take the same path, and the factory keeps no
 * instance of its own.
 */
package ru.pelraro.notes.di.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalNotesDomainModule_ProvideCreateBriefNoteInteractorFactory implements Factory<CreateBriefNoteInteractor> {
  @Override
  public CreateBriefNoteInteractor get() {
    return provideCreateBriefNoteInteractor();
  }

  public static CreateBriefNoteInteractor provideCreateBriefNoteInteractor() {
    // A null from the module becomes a NullPointerException here, so it never reaches the
    // injection site.
    return Preconditions.checkNotNullFromProvides(GlobalNotesDomainModule.INSTANCE.createBriefNoteInteractor());
  }

  /**
   * The nested holder class builds the stateless factory lazily, on first access, under the JVM's
   * class-initialization guarantees.
   */
  private static final class InstanceHolder {
    private static final GlobalNotesDomainModule_ProvideCreateBriefNoteInteractorFactory INSTANCE = new GlobalNotesDomainModule_ProvideCreateBriefNoteInteractorFactory();
  }
}
