/*
 * Creates MiniappViewModel instances from three providers, the VK auth interactor, the mini app
 * interactor and analytics, which are read in that order on each get() and passed to newInstance.
 */
package ru.pelraro.miniapp.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;
import ru.pelraro.miniapp.interaction.VkMiniappInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappViewModel_Factory implements Factory<MiniappViewModel> {
  private Provider<VkAuthInteractor> interactorProvider;

  private Provider<VkMiniappInteractor> miniappInteractorProvider;

  private Provider<MiniappAnalytics> analyticsProvider;

  @Override
  public MiniappViewModel get() {
    return newInstance(interactorProvider.get(), miniappInteractorProvider.get(), analyticsProvider.get());
  }

  /**
   * The method is static so it can be called without a factory instance, and it passes its
   * arguments through unchecked, in the constructor's parameter order.
   */
  public static MiniappViewModel newInstance(VkAuthInteractor interactor,
      VkMiniappInteractor miniappInteractor, MiniappAnalytics analytics) {
    return new MiniappViewModel(interactor, miniappInteractor, analytics);
  }
}
