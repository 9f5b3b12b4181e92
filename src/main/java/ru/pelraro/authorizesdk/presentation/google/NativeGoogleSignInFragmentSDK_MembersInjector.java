/*
 * Dagger members injector that writes an AuthAnalyticsSdk into the analytics field of
 * NativeGoogleSignInFragmentSDK. injectMembers fetches the value from its provider on each call.
 * The static injectAnalyticsSdk lets a component pass an instance it already holds, as
 * DaggerAuthSdkComponent does.
 */
package ru.pelraro.authorizesdk.presentation.google;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk;

@QualifierMetadata
@DaggerGenerated
public final class NativeGoogleSignInFragmentSDK_MembersInjector implements MembersInjector<NativeGoogleSignInFragmentSDK> {
  private final Provider<AuthAnalyticsSdk> analyticsSdkProvider;

  public NativeGoogleSignInFragmentSDK_MembersInjector(Provider<AuthAnalyticsSdk> analyticsSdkProvider) {
    this.analyticsSdkProvider = analyticsSdkProvider;
  }

  @Override
  public void injectMembers(NativeGoogleSignInFragmentSDK instance) {
    injectAnalyticsSdk(instance, analyticsSdkProvider.get());
  }

  public static void injectAnalyticsSdk(NativeGoogleSignInFragmentSDK instance,
      AuthAnalyticsSdk analyticsSdk) {
    // A direct field write, so the field must be visible from this package.
    instance.analytics = analyticsSdk;
  }
}
