/*
 * Dagger factory that supplies a ClipboardAvailabilityDispatcher by calling
 * provideClipboardAvailabilityDispatcher on FeatureModule's static INSTANCE. The singleton scope
 * metadata tells the component to cache the result, since the factory itself caches nothing.
 */
package ru.pelraro.clipboard.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.clipboard.data.availability.ClipboardAvailabilityDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class FeatureModule_ProvideClipboardAvailabilityDispatcherFactory implements Factory<ClipboardAvailabilityDispatcher> {
  /**
   * Holds no state; every call delegates to the static FeatureModule.INSTANCE.
   */
  @Override
  public ClipboardAvailabilityDispatcher get() {
    return provideClipboardAvailabilityDispatcher();
  }

  public static ClipboardAvailabilityDispatcher provideClipboardAvailabilityDispatcher() {
    // Calls the module method on every invocation, and fails with an exception if it returns null.
    return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideClipboardAvailabilityDispatcher());
  }

  /**
   * Lazy holder: the JVM builds INSTANCE once, on first access to this nested class.
   */
  private static final class InstanceHolder {
    private static final FeatureModule_ProvideClipboardAvailabilityDispatcherFactory INSTANCE = new FeatureModule_ProvideClipboardAvailabilityDispatcherFactory();
  }
}
