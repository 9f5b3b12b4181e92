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
    PinBaseActivity_MembersInjector.setDataRepository(instance, dataRepositoryProvider.get());
    PinBaseActivity_MembersInjector.setNavigator(instance, navigatorProvider.get());
  }

  public static void setDataRepository(PinBaseActivity instance,
      PinDataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void setNavigator(PinBaseActivity instance, PinNavigator navigator) {
    instance.navigator = navigator;
  }
}
