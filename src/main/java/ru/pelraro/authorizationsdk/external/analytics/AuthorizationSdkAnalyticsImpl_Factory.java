/*
 * Builds AuthorizationSdkAnalyticsImpl objects for the Dagger graph. get asks sdkProvider for an
 * AuthAnalyticsSdk on each call and passes it to newInstance, which calls the constructor. create
 * wraps a provider in a new factory, and the factory itself keeps no instance between calls.
 */
package ru.pelraro.authorizationsdk.external.analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthorizationSdkAnalyticsImpl_Factory implements Factory<AuthorizationSdkAnalyticsImpl> {
  private final Provider<AuthAnalyticsSdk> sdkProvider;

  public AuthorizationSdkAnalyticsImpl_Factory(Provider<AuthAnalyticsSdk> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public AuthorizationSdkAnalyticsImpl get() {
    // Each call builds a new object; whether the sdk is shared depends only on what sdkProvider
    // returns.
    return newInstance(sdkProvider.get());
  }

  public static AuthorizationSdkAnalyticsImpl_Factory create(
      Provider<AuthAnalyticsSdk> sdkProvider) {
    return new AuthorizationSdkAnalyticsImpl_Factory(sdkProvider);
  }

  public static AuthorizationSdkAnalyticsImpl newInstance(AuthAnalyticsSdk sdk) {
    return new AuthorizationSdkAnalyticsImpl(sdk);
  }
}
