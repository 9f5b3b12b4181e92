/*
 * Dagger members injector for PinChangeActivity. It holds providers for the background setter and
 * the error reporter, and it fills only those two fields on each injectMembers call.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.uikit.reporter.ErrorReporter;

@DaggerGenerated
@QualifierMetadata
public final class PinChangeActivity_MembersInjector implements MembersInjector<PinChangeActivity> {
  private final Provider<BackgroundSetter> backgroundSetterProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public PinChangeActivity_MembersInjector(Provider<BackgroundSetter> backgroundSetterProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.backgroundSetterProvider = backgroundSetterProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public void injectMembers(PinChangeActivity instance) {
    // Order is backgroundSetter, then errorReporter; a get() failure on the first provider leaves
    // the second field unset.
    PinChangeActivity_MembersInjector.injectBackgroundSetter(instance, backgroundSetterProvider.get());
    PinChangeActivity_MembersInjector.injectErrorReporter(instance, errorReporterProvider.get());
  }

  /**
   * These static setters assign the fields directly, so those fields must stay visible to this
   * package and can be set without providers.
   */
  public static void injectBackgroundSetter(PinChangeActivity instance,
      BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }

  public static void injectErrorReporter(PinChangeActivity instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
