/*
 * Supplies a FoldersWatcherInteractor by passing a DataManager from managerProvider to the
 * module's foldersWatcherInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFoldersWatcherInteractorFactory implements Factory<FoldersWatcherInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public FoldersWatcherInteractor get() {
    // Reads the provider on every call, because the factory holds no interactor.
    return provideFoldersWatcherInteractor(managerProvider.get());
  }

  public static FoldersWatcherInteractor provideFoldersWatcherInteractor(DataManager manager) {
    // Can be called directly with a DataManager; a null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.foldersWatcherInteractor(manager));
  }
}
