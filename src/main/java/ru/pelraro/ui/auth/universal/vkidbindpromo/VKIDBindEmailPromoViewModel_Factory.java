/*
 * Builds VKIDBindEmailPromoViewModel objects: get reads the promo interactor, the analytics object
 * and the DataManager from their providers and passes them to newInstance, which hands them to the
 * constructor in the same order. Each call creates a new view model.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VKIDBindEmailPromoViewModel_Factory implements Factory<VKIDBindEmailPromoViewModel> {
  private Provider<VKIDBindEmailPromoInteractor> interactorProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<DataManager> managerProvider;

  @Override
  public VKIDBindEmailPromoViewModel get() {
    // Each provider is asked on every call, so whether view models share these collaborators
    // depends on each provider's scoping.
    return newInstance(interactorProvider.get(), analyticsProvider.get(), managerProvider.get());
  }

  /**
   * Lets a caller that already holds the interactor, analytics and DataManager build the view
   * model without providers.
   */
  public static VKIDBindEmailPromoViewModel newInstance(VKIDBindEmailPromoInteractor interactor,
      MailAppAnalytics analytics, DataManager manager) {
    return new VKIDBindEmailPromoViewModel(interactor, analytics, manager);
  }
}
