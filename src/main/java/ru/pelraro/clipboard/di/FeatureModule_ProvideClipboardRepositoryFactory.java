/*
 * Dagger factory that supplies a ClipboardRepository from FeatureModule's static INSTANCE. Its
 * scope metadata is empty, so the result is not marked for caching.
 */
package ru.pelraro.clipboard.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.clipboard.domain.repository.ClipboardRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeatureModule_ProvideClipboardRepositoryFactory implements Factory<ClipboardRepository> {
  /**
   * Holds no state; every call delegates to the static FeatureModule.INSTANCE.
   */
  @Override
  public ClipboardRepository get() {
    return provideClipboardRepository();
  }

  public static ClipboardRepository provideClipboardRepository() {
    // Calls the module method on every invocation, and fails with an exception if it returns null.
    return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideClipboardRepository());
  }

  /**
   * Lazy holder: the JVM builds INSTANCE once, on first access to this nested class.
   */
  private static final class InstanceHolder {
    private static final FeatureModule_ProvideClipboardRepositoryFactory INSTANCE = new FeatureModule_ProvideClipboardRepositoryFactory();
  }
}
