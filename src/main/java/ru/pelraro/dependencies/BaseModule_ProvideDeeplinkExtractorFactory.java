/*
 * Assembles a DeeplinkExtractor from six inputs: a DeeplinkInteractor, UniversalLinkManager,
 * MyTrackerWrapper, MailAppAnalytics, AlphaDeeplinkExtractor and the application Context. Each
 * get() pulls every input from its own provider, passes them in that order to BaseModule.INSTANCE,
 * then checks the result for null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.deeplink.DeeplinkExtractor;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.units.AlphaDeeplinkExtractor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mytracker.MyTrackerWrapper;

/**
 * QualifierMetadata records that the ApplicationContext qualifier is used among the inputs;
 * Singleton scope is recorded, but nothing is cached here.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideDeeplinkExtractorFactory implements Factory<DeeplinkExtractor> {
  private Provider<DeeplinkInteractor> deeplinkInteractorProvider;

  private Provider<UniversalLinkManager> universalLinkManagerProvider;

  private Provider<MyTrackerWrapper> myTrackerWrapperProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<AlphaDeeplinkExtractor> alphaDeeplinkExtractorProvider;

  private Provider<Context> contextProvider;

  public static DeeplinkExtractor provideDeeplinkExtractor(DeeplinkInteractor deeplinkInteractor,
      UniversalLinkManager universalLinkManager, MyTrackerWrapper myTrackerWrapper,
      MailAppAnalytics mailAppAnalytics, AlphaDeeplinkExtractor alphaDeeplinkExtractor,
      Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDeeplinkExtractor(deeplinkInteractor, universalLinkManager, myTrackerWrapper, mailAppAnalytics, alphaDeeplinkExtractor, context));
  }

  @Override
  public DeeplinkExtractor get() {
    // Providers are queried left to right, from deeplinkInteractorProvider to contextProvider,
    // before the module is called; an exception from any provider skips the remaining ones and the
    // module call.
    return provideDeeplinkExtractor(deeplinkInteractorProvider.get(), universalLinkManagerProvider.get(), myTrackerWrapperProvider.get(), mailAppAnalyticsProvider.get(), alphaDeeplinkExtractorProvider.get(), contextProvider.get());
  }
}
