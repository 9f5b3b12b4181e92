/*
 * Builds LeadFormViewModel instances for Dagger. get() pulls one value from each of six providers
 * and hands them to newInstance, which calls the view model constructor. The String argument is
 * the one bound under the LeadFormClientId qualifier named in the class annotation, so it carries
 * the client id rather than any other string in the graph.
 */
package ru.pelraro.ads.leadform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.leadform.data.TokenRepository;
import ru.pelraro.ads.leadform.data.UserProfileRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.leadform.di.LeadFormClientId")
@DaggerGenerated
public final class LeadFormViewModel_Factory implements Factory<LeadFormViewModel> {
  private Provider<UserProfileRepository> userProfileRepositoryProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<String> stringProvider;

  private Provider<TokenRepository> tokenRepositoryProvider;

  private Provider<AdAnalytics> analyticsProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public LeadFormViewModel get() {
    // Each call asks every provider again, so whether two view models share a dependency depends
    // on how that provider is scoped. The argument order here must track newInstance's parameter
    // list.
    return newInstance(userProfileRepositoryProvider.get(), dispatcherProvider.get(), stringProvider.get(), tokenRepositoryProvider.get(), analyticsProvider.get(), loggerProvider.get());
  }

  /**
   * The argument order matches the LeadFormViewModel constructor. The @LeadFormClientId String is passed
   * through as leadFormClientId.
   */
  public static LeadFormViewModel newInstance(UserProfileRepository userProfileRepository,
      CoroutineDispatcher dispatcher, String leadFormClientId, TokenRepository tokenRepository,
      AdAnalytics analytics, Logger logger) {
    return new LeadFormViewModel(userProfileRepository, dispatcher, leadFormClientId, tokenRepository, analytics, logger);
  }
}
