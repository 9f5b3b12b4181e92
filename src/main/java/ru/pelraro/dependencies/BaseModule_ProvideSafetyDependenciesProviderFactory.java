/*
 * Supplies the SafetyDependenciesProvider, which needs no inputs. get and the static method both
 * end at BaseModule.provideSafetyDependenciesProvider, whose result is checked for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.utils.SafetyDependenciesProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideSafetyDependenciesProviderFactory implements Factory<SafetyDependenciesProvider> {
  @Override
  public SafetyDependenciesProvider get() {
    return provideSafetyDependenciesProvider();
  }

  public static SafetyDependenciesProvider provideSafetyDependenciesProvider() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSafetyDependenciesProvider());
  }

  /**
   * Lazily created shared factory; since it has no fields, one instance can serve every caller.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvideSafetyDependenciesProviderFactory INSTANCE = new BaseModule_ProvideSafetyDependenciesProviderFactory();
  }
}
