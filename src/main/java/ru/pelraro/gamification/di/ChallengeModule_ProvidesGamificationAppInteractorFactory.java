/*
 * Supplies GamificationAppInteractor instances: get resolves the repository, router and analytics
 * providers, in that order, on each call and passes them to the static method, which asks the
 * ChallengeModule singleton to build the interactor.
 */
package ru.pelraro.gamification.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gamification.ChallengeRepository;
import ru.pelraro.gamification.GamificationAnalytics;
import ru.pelraro.gamification.interactor.GamificationAppInteractor;
import ru.pelraro.kit.routing.Router;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChallengeModule_ProvidesGamificationAppInteractorFactory implements Factory<GamificationAppInteractor> {
  private Provider<ChallengeRepository> repositoryProvider;

  private Provider<Router> routerProvider;

  private Provider<GamificationAnalytics> analyticsProvider;

  @Override
  public GamificationAppInteractor get() {
    return providesGamificationAppInteractor(repositoryProvider.get(), routerProvider.get(), analyticsProvider.get());
  }

  public static GamificationAppInteractor providesGamificationAppInteractor(
      ChallengeRepository repository, Router router, GamificationAnalytics analytics) {
    // If the module method returns null, checkNotNullFromProvides throws, so a missing interactor
    // fails at injection time rather than at its first use.
    return Preconditions.checkNotNullFromProvides(ChallengeModule.INSTANCE.provideGamificationAppInteractor(repository, router, analytics));
  }
}
