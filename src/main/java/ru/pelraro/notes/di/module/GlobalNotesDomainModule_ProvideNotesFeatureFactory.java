/*
 * Supplies NotesFeature to Dagger by reading it from the shared GlobalNotesDomainModule object on
 * each call. get() and the static method take the same path, and the factory holds no state.
 */
package ru.pelraro.notes.di.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.notes.api.navigation.NotesFeature;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalNotesDomainModule_ProvideNotesFeatureFactory implements Factory<NotesFeature> {
  @Override
  public NotesFeature get() {
    return provideNotesFeature();
  }

  public static NotesFeature provideNotesFeature() {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(GlobalNotesDomainModule.INSTANCE.getNotesFeature());
  }

  private static final class InstanceHolder {
    private static final GlobalNotesDomainModule_ProvideNotesFeatureFactory INSTANCE = new GlobalNotesDomainModule_ProvideNotesFeatureFactory();
  }
}
