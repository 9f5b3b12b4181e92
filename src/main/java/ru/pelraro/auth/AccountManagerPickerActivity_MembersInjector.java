/*
 * Dagger-generated injector that fills the activity's package-visible analytics field.
 * injectMembers pulls a value from the provider on each call and passes it to the static
 * injectAnalytics, which other generated code can also call directly with a ready instance.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AccountManagerPickerActivity_MembersInjector implements MembersInjector<AccountManagerPickerActivity> {
  private final Provider<Analytics> analyticsProvider;

  public AccountManagerPickerActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AccountManagerPickerActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(AccountManagerPickerActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
