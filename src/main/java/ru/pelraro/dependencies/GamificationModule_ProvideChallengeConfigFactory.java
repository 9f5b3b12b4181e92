/*
 * Supplies ChallengeConfig, which GamificationModule's shared INSTANCE derives from the
 * ConfigurationRepository. get() fetches the repository and passes it straight through.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.gamification.ChallengeConfig;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GamificationModule_ProvideChallengeConfigFactory implements Factory<ChallengeConfig> {
  private Provider repositoryProvider;

  public static ChallengeConfig provideChallengeConfig(ConfigurationRepository repository) {
    // A null ChallengeConfig from the module throws NullPointerException here instead of reaching
    // callers.
    return (ChallengeConfig) Preconditions.checkNotNullFromProvides(GamificationModule.INSTANCE.provideChallengeConfig(repository));
  }

  @Override
  public ChallengeConfig get() {
    // Each call asks repositoryProvider again.
    return provideChallengeConfig((ConfigurationRepository) repositoryProvider.get());
  }
}
