/*
 * Fills the three injected fields of an AuthActivity from providers held since construction.
 * injectMembers pulls one value from each provider and assigns it through the static inject
 * methods. Those methods write straight to the activity's fields and can also be called alone with
 * a ready value. Because the assignments are direct, the fields must be reachable from this
 * package.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.authorizationsdk.external.analytics.AuthorizationSdkAnalyticsImpl;
import ru.pelraro.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<AuthViewModel.Factory> viewModelFactoryProvider;

  private final Provider<AuthorizationSdkAnalyticsImpl> analyticsProvider;

  private final Provider<Logger> loggerProvider;

  public AuthActivity_MembersInjector(Provider<AuthViewModel.Factory> viewModelFactoryProvider,
      Provider<AuthorizationSdkAnalyticsImpl> analyticsProvider, Provider<Logger> loggerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // The order is logger, view-model factory, then analytics. Each provider's get runs once per
    // injectMembers call, so repeated injection fetches fresh values unless the providers return
    // shared ones.
    injectLogger(instance, loggerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectViewModelFactory(AuthActivity instance,
      AuthViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(AuthActivity instance,
      AuthorizationSdkAnalyticsImpl analytics) {
    instance.analytics = analytics;
  }

  public static void injectLogger(AuthActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
