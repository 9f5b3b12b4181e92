/*
 * Assembles an ActualMenuItemStateCreator from seven collaborators. get reads each provider once,
 * in field order, and passes the results by position to newInstance, which forwards them unchanged
 * to the constructor. The Context argument is the one carrying the ApplicationContext qualifier
 * named in the class metadata. get calls every provider each time, so the scoping of the result
 * and of its dependencies is decided by the bindings behind these providers.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dynamicfeature.geckoview.GeckoManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ActualMenuItemStateCreator_Factory implements Factory<ActualMenuItemStateCreator> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  // Bound under the ApplicationContext qualifier, so this provider yields the application context
  // rather than an activity.
  private Provider<Context> contextProvider;

  private Provider<PortalManager> portalManagerProvider;

  private Provider<TimeProvider> timeProviderProvider;

  private Provider<UnsubscribeAvailableInteractor> unsubscribeAvailableInteractorProvider;

  private Provider<GeckoManager> geckoManagerProvider;

  @Override
  public ActualMenuItemStateCreator get() {
    // The argument order here must match newInstance's parameter list: DataManager,
    // ConfigurationRepository, Context, PortalManager, TimeProvider,
    // UnsubscribeAvailableInteractor, GeckoManager.
    return newInstance(dataManagerProvider.get(), configurationRepositoryProvider.get(), contextProvider.get(), portalManagerProvider.get(), timeProviderProvider.get(), unsubscribeAvailableInteractorProvider.get(), geckoManagerProvider.get());
  }

  public static ActualMenuItemStateCreator newInstance(DataManager dataManager,
      ConfigurationRepository configurationRepository, Context context,
      PortalManager portalManager, TimeProvider timeProvider,
      UnsubscribeAvailableInteractor unsubscribeAvailableInteractor, GeckoManager geckoManager) {
    return new ActualMenuItemStateCreator(dataManager, configurationRepository, context, portalManager, timeProvider, unsubscribeAvailableInteractor, geckoManager);
  }
}
