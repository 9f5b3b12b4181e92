/*
 * Dagger members injector that fills two fields of ServiceChooserFragmentSDK: analytics and
 * networkChecker. injectMembers sets analytics first, then the network checker, each fetched from
 * its own provider on every call. The static per-field methods let a component supply values it
 * already holds. DaggerAuthSdkComponent uses them with its single analytics instance and its
 * DoubleCheck-cached checker.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk;
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkChecker;

@QualifierMetadata
@DaggerGenerated
public final class ServiceChooserFragmentSDK_MembersInjector implements MembersInjector<ServiceChooserFragmentSDK> {
  private final Provider<AuthAnalyticsSdk> analyticsSdkProvider;
  private final Provider<NetworkChecker> networkCheckerProvider;

  public ServiceChooserFragmentSDK_MembersInjector(Provider<AuthAnalyticsSdk> analyticsSdkProvider, Provider<NetworkChecker> networkCheckerProvider) {
    this.analyticsSdkProvider = analyticsSdkProvider;
    this.networkCheckerProvider = networkCheckerProvider;
  }

  @Override
  public void injectMembers(ServiceChooserFragmentSDK instance) {
    injectAnalyticsSdk(instance, analyticsSdkProvider.get());
    // Whether this returns a shared or a new checker depends on the provider passed in, since this
    // class does no caching.
    injectNetworkChecker(instance, networkCheckerProvider.get());
  }

  public static void injectAnalyticsSdk(ServiceChooserFragmentSDK instance,
      AuthAnalyticsSdk analyticsSdk) {
    instance.analytics = analyticsSdk;
  }

  public static void injectNetworkChecker(ServiceChooserFragmentSDK instance,
      NetworkChecker networkChecker) {
    // A direct field write, so the field must be visible from this package.
    instance.networkChecker = networkChecker;
  }
}
