/*
 * Derives a ResourceObservable from the DataManager. get resolves the DataManager through its
 * provider and passes it via the static method to BaseModule.provideResourceObservable, which
 * result is null-checked.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideResourceObservableFactory implements Factory<ResourceObservable> {
  /**
   * The only input. The qualifier metadata is empty, so it matches the plain, unqualified
   * DataManager binding.
   */
  private Provider<DataManager> dataManagerProvider;

  @Override
  public ResourceObservable get() {
    return provideResourceObservable(dataManagerProvider.get());
  }

  public static ResourceObservable provideResourceObservable(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideResourceObservable(dataManager));
  }
}
