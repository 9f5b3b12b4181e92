/*
 * Dagger factory for the nested PromoSheetInteractor.Factory type, so what it builds is itself a
 * factory. get reads the promo sheet provider factory, data manager, shared preferences, request
 * listener manager and configuration repository from their providers and hands them to
 * newInstance, which passes them to the constructor in that order.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RequestListenerManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PromoSheetInteractor_Factory_Factory implements Factory<PromoSheetInteractor.Factory> {
  private Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<RequestListenerManager> requestListenerManagerProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  @Override
  public PromoSheetInteractor.Factory get() {
    // There is no caching: every get builds a new PromoSheetInteractor.Factory, though the
    // provided dependencies may be shared, depending on their bindings.
    return newInstance(promoSheetProviderFactoryProvider.get(), dataManagerProvider.get(), sharedPreferencesProvider.get(), requestListenerManagerProvider.get(), configurationRepositoryProvider.get());
  }

  /**
   * Static path for callers that already hold all five dependencies.
   */
  public static PromoSheetInteractor.Factory newInstance(
      PromoSheetProviderFactory promoSheetProviderFactory, DataManager dataManager,
      SharedPreferences sharedPreferences, RequestListenerManager requestListenerManager,
      ConfigurationRepository configurationRepository) {
    return new PromoSheetInteractor.Factory(promoSheetProviderFactory, dataManager, sharedPreferences, requestListenerManager, configurationRepository);
  }
}
