/*
 * Fills the analytics field of RegistrationTabsFragment from a Provider. injectMembers asks the
 * provider for a value on each call and passes it to injectAnalytics, which writes the field
 * directly, so the field must stay visible from this package and keep the name given in
 * InjectedFieldSignature.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationTabsFragment_MembersInjector implements MembersInjector<RegistrationTabsFragment> {
  /**
   * The provider is asked again on every injectMembers call, so scoping decides whether instances
   * are shared.
   */
  private final Provider<Analytics> analyticsProvider;

  public RegistrationTabsFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RegistrationTabsFragment> create(Provider<Analytics> analyticsProvider) {
    return new RegistrationTabsFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(RegistrationTabsFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static, so the field can also be set with a ready Analytics value without any provider.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.regtabs.RegistrationTabsFragment.analytics")
  public static void injectAnalytics(RegistrationTabsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
