/*
 * Dagger factory for ChallengeDelegate. get() takes the repository from its provider and passes it
 * to newInstance, which calls the constructor, so each call builds a new delegate.
 */
package ru.pelraro.gamification;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChallengeDelegate_Factory implements Factory<ChallengeDelegate> {
  private Provider<ChallengeRepository> repositoryProvider;

  @Override
  public ChallengeDelegate get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Lets callers build the delegate from a repository directly, without going through a provider.
   */
  public static ChallengeDelegate newInstance(ChallengeRepository repository) {
    return new ChallengeDelegate(repository);
  }
}
