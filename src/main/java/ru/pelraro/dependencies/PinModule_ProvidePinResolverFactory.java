/*
 * Supplies a PinResolver that PinModule.INSTANCE builds from a DataManager, with the null check
 * applied once in the static method that get() also uses.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.pin.PinResolver;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PinModule_ProvidePinResolverFactory implements Factory<PinResolver> {
  /**
   * This provider is queried on every get() call, so the DataManager passed in is whatever the
   * provider hands out at that moment.
   */
  private Provider<DataManager> dataManagerProvider;

  public static PinResolver providePinResolver(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinResolver(dataManager));
  }

  @Override
  public PinResolver get() {
    return providePinResolver(dataManagerProvider.get());
  }
}
