/*
 * Supplies the ChallengeRepository binding: get pulls a ChallengeRepositoryImpl from its provider
 * and passes it to the static provideChallengeRepository, which delegates to the ChallengeModule
 * singleton's provides method.
 */
package ru.pelraro.gamification.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gamification.ChallengeRepository;
import ru.pelraro.gamification.ChallengeRepositoryImpl;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChallengeModule_ProvideChallengeRepositoryFactory implements Factory<ChallengeRepository> {
  private Provider<ChallengeRepositoryImpl> implProvider;

  @Override
  public ChallengeRepository get() {
    return provideChallengeRepository(implProvider.get());
  }

  public static ChallengeRepository provideChallengeRepository(ChallengeRepositoryImpl impl) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null repository.
    return Preconditions.checkNotNullFromProvides(ChallengeModule.INSTANCE.provideChallengeRepository(impl));
  }
}
