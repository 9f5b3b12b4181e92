/*
 * Supplies the AdRepository, which joins the local and remote sources, the saved banner queue, the
 * MyTarget banner repository, configuration, logger, analytics, coroutine scope and resource
 * resolver. get() pulls all nine from their providers. The static proxy hands them to
 * provideAdRepository and rejects null. The MyTarget repository factory also takes a
 * SavedBannerQueue, so the two objects see one queue only if queueProvider returns a single shared
 * instance.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.ResourceResolver;
import ru.pelraro.ads.model.data.SavedBannerQueue;
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdScope"})
@DaggerGenerated
public final class AdModule_ProvideAdRepositoryFactory implements Factory<AdRepository> {
  private AdModule module;

  private Provider<AdLocalSource> localSourceProvider;

  private Provider<AdRemoteSource> remoteSourceProvider;

  private Provider<SavedBannerQueue> queueProvider;

  private Provider<MyTargetBannerRepository> myTargetRepositoryProvider;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AdAnalytics> analyticsProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<ResourceResolver> resolverProvider;

  @Override
  public AdRepository get() {
    // Each provider is asked once per call, in argument order; if an earlier one fails, the later
    // ones are never resolved.
    return proxyProvideAdRepository(module, localSourceProvider.get(), remoteSourceProvider.get(), queueProvider.get(), myTargetRepositoryProvider.get(), configurationProvider.get(), loggerProvider.get(), analyticsProvider.get(), scopeProvider.get(), resolverProvider.get());
  }

  public static AdRepository proxyProvideAdRepository(AdModule instance,
      AdLocalSource localSource, AdRemoteSource remoteSource, SavedBannerQueue queue,
      MyTargetBannerRepository myTargetRepository, AdConfiguration configuration, Logger logger,
      AdAnalytics analytics, CoroutineScope scope, ResourceResolver resolver) {
    // Every parameter here has a distinct type, so putting the arguments out of order fails to
    // compile rather than quietly swapping dependencies.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRepository(localSource, remoteSource, queue, myTargetRepository, configuration, logger, analytics, scope, resolver));
  }
}
