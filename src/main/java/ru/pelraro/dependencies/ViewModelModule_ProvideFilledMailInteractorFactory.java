/*
 * Supplies a FilledMailInteractor built by the module's filledMailInteractor from a DataManager
 * taken from managerProvider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFilledMailInteractorFactory implements Factory<FilledMailInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public FilledMailInteractor get() {
    // The provider is queried on each call, and the module builds the result again.
    return provideFilledMailInteractor(managerProvider.get());
  }

  public static FilledMailInteractor provideFilledMailInteractor(DataManager manager) {
    // A static form for direct use; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.filledMailInteractor(manager));
  }
}
