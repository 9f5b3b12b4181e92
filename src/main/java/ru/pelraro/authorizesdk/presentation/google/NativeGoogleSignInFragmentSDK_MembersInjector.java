package ru.pelraro.authorizesdk.presentation.google;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk;

@QualifierMetadata
@DaggerGenerated
public final class NativeGoogleSignInFragmentSDK_MembersInjector implements MembersInjector<NativeGoogleSignInFragmentSDK> {
  /**
   * Writes the field directly, so it must stay non-private; any earlier value is overwritten.
   */
  public static void injectAnalyticsSdk(NativeGoogleSignInFragmentSDK instance,
      AuthAnalyticsSdk analyticsSdk) {
    instance.analytics = analyticsSdk;
  }
}
