/*
 * Dagger members injector for PinBaseActivity. It holds providers for the data repository and the
 * navigator; on each injectMembers call it takes a value from each provider and writes it straight
 * into the activity's fields.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PinBaseActivity_MembersInjector implements MembersInjector<PinBaseActivity> {
  private final Provider<PinDataRepository> dataRepositoryProvider;

  private final Provider<PinNavigator> navigatorProvider;

  public PinBaseActivity_MembersInjector(Provider<PinDataRepository> dataRepositoryProvider,
      Provider<PinNavigator> navigatorProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(PinBaseActivity instance) {
    // The repository is set before the navigator, so a failing get() on the first provider leaves
    // both fields unset.
    PinBaseActivity_MembersInjector.injectPinDataRepository(instance, dataRepositoryProvider.get());
    PinBaseActivity_MembersInjector.injectPinNavigator(instance, navigatorProvider.get());
  }

  /**
   * These static setters assign the fields directly, so those fields must stay visible to this
   * package.
   */
  public static void injectPinDataRepository(PinBaseActivity instance,
      PinDataRepository dataRepository) {
    instance.pinDataRepository = dataRepository;
  }

  public static void injectPinNavigator(PinBaseActivity instance, PinNavigator navigator) {
    instance.pinNavigator = navigator;
  }
}
