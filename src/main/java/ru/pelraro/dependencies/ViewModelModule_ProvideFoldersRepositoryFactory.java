/*
 * Supplies a FoldersRepository built by the module's foldersRepository from a DataManager taken
 * from managerProvider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.FoldersRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFoldersRepositoryFactory implements Factory<FoldersRepository> {
  private Provider<DataManager> managerProvider;

  @Override
  public FoldersRepository get() {
    // There is no caching here, so each get() asks the module again.
    return provideFoldersRepository(managerProvider.get());
  }

  public static FoldersRepository provideFoldersRepository(DataManager manager) {
    // A null repository from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.foldersRepository(manager));
  }
}
