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
    PinValidateActivity_MembersInjector.setValidationService(instance, pinValidationServiceProvider.get());
    PinValidateActivity_MembersInjector.setAnalytics(instance, analyticsProvider.get());
    PinValidateActivity_MembersInjector.setBackgroundSetter(instance, backgroundSetterProvider.get());
  }

  public static void setValidationService(PinValidateActivity instance,
      PinValidationService validationService) {
    instance.validationService = validationService;
  }

  public static void setAnalytics(PinValidateActivity instance, PinAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setBackgroundSetter(PinValidateActivity instance,
      BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }
}
