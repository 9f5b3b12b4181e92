/*
 * Produces an ActualRelocationConfigRepository for Dagger from a ConfigurationRepository. get()
 * takes the repository from its provider and passes it to provideInstance, which calls
 * AppModule.INSTANCE and returns the result only if it is non-null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.relocation.ActualRelocationConfigRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideActualRelocationConfigRepositoryFactory implements Factory<ActualRelocationConfigRepository> {
  private Provider<ConfigurationRepository> configRepositoryProvider;

  @Override
  public ActualRelocationConfigRepository get() {
    return provideInstance(this.configRepositoryProvider.get());
  }

  /**
   * @see AppModule#createActualRelocationConfigRepository(ConfigurationRepository)
   * @see Preconditions#f
   */
  public static ActualRelocationConfigRepository provideInstance(
      ConfigurationRepository configRepository) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createActualRelocationConfigRepository(configRepository));
  }
}
