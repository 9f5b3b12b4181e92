/*
 * Dagger members injector for PinValidateActivity. It keeps three providers, for the validation
 * service, the analytics and the background setter. On each injectMembers call it takes one value
 * from each provider and assigns it straight to the matching activity field.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;

@DaggerGenerated
@QualifierMetadata
public final class PinValidateActivity_MembersInjector implements MembersInjector<PinValidateActivity> {
  private final Provider<PinValidationService> pinValidationServiceProvider;

  private final Provider<PinAnalytics> analyticsProvider;

  private final Provider<BackgroundSetter> backgroundSetterProvider;

  public PinValidateActivity_MembersInjector(
      Provider<PinValidationService> pinValidationServiceProvider,
      Provider<PinAnalytics> analyticsProvider, Provider<BackgroundSetter> backgroundSetterProvider) {
    this.pinValidationServiceProvider = pinValidationServiceProvider;
    this.analyticsProvider = analyticsProvider;
    this.backgroundSetterProvider = backgroundSetterProvider;
  }

  @Override
  public void injectMembers(PinValidateActivity instance) {
    // Fields are filled in the order validation service, analytics, background setter; an
    // exception from any get() leaves that field and every later field unset.
    PinValidateActivity_MembersInjector.injectPinValidationService(instance, pinValidationServiceProvider.get());
    PinValidateActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    PinValidateActivity_MembersInjector.injectBackgroundSetter(instance, backgroundSetterProvider.get());
  }

  /**
   * These static setters assign the fields directly, so those fields must stay visible to this
   * package; each one can also be used on its own without a provider.
   */
  public static void injectPinValidationService(PinValidateActivity instance,
      PinValidationService validationService) {
    instance.pinValidationService = validationService;
  }

  public static void injectAnalytics(PinValidateActivity instance, PinAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBackgroundSetter(PinValidateActivity instance,
      BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }
}
