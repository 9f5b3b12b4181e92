/*
 * Dagger factory that builds a ClipPlateViewDelegateFactory by passing the assisted factory from
 * its provider to FeatureModule.INSTANCE.provideClipPlateViewDelegateFactory. get() fetches the
 * assisted factory first. The static method lets a component pass an assisted factory it already
 * holds.
 */
package ru.pelraro.clipboard.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegateImpl;
import ru.pelraro.clipboard.presentation.plate.delegate.factory.ClipPlateViewDelegateFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeatureModule_ProvidePlateViewDelegateFactoryFactory implements Factory<ClipPlateViewDelegateFactory> {
  private Provider<ClipPlateViewDelegateImpl.PlateViewDelegateImplAssistedFactory> provider;

  @Override
  public ClipPlateViewDelegateFactory get() {
    return providePlateViewDelegateFactory(provider.get());
  }

  public static ClipPlateViewDelegateFactory providePlateViewDelegateFactory(
      ClipPlateViewDelegateImpl.PlateViewDelegateImplAssistedFactory assistedFactory) {
    // Fails with an exception if the module returns null, so callers always receive a non-null
    // factory.
    return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideClipPlateViewDelegateFactory(assistedFactory));
  }
}
