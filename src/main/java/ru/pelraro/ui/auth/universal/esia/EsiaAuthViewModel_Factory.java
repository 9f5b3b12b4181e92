/*
 * Creates EsiaAuthViewModel from four dependencies. get calls each provider once, in the order
 * data manager, account manager wrapper, custom tabs helper and ESIA config. It passes the four
 * values to newInstance, which forwards them to the constructor in that same order.
 */
package ru.pelraro.ui.auth.universal.esia;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.Configuration;
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EsiaAuthViewModel_Factory implements Factory<EsiaAuthViewModel> {
   private Provider<DataManager> dataManagerProvider;

   private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

   private Provider<EsiaAuthCustomTabsHelper> customTabsHelperProvider;

   /**
    * Provides only the nested Configuration.EsiaConfig type, not the whole Configuration.
    */
   private Provider<Configuration.EsiaConfig> esiaConfigProvider;

   /**
    * Static entry that takes ready-made dependencies, so a caller holding the values can skip the
    * providers. Its argument order must match the constructor's.
    */
   public static EsiaAuthViewModel newInstance(DataManager dataManager,
         AccountManagerWrapper accountManagerWrapper, EsiaAuthCustomTabsHelper esiaCustomTabsHelper,
         Configuration.EsiaConfig esiaConfig) {
      return new EsiaAuthViewModel(dataManager, accountManagerWrapper, esiaCustomTabsHelper, esiaConfig);
   }

   @Override
   public EsiaAuthViewModel get() {
      return newInstance(dataManagerProvider.get(), accountManagerWrapperProvider.get(), customTabsHelperProvider.get(), esiaConfigProvider.get());
   }
}
