/*
 * Supplies a PinNavigator from PinModule.INSTANCE, which needs no inputs, so this factory holds no
 * providers.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.pin.PinNavigator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PinModule_ProvidePinNavigatorFactory implements Factory<PinNavigator> {
  @Override
  public PinNavigator get() {
    // Each call delegates to the static method, which calls the module again; this class keeps no
    // instance.
    return providePinNavigator();
  }

  public static PinNavigator providePinNavigator() {
    // A null from the module fails here with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinNavigator());
  }

  private static final class InstanceHolder {
    private static final PinModule_ProvidePinNavigatorFactory INSTANCE = new PinModule_ProvidePinNavigatorFactory();
  }
}
