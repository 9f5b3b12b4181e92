/*
 * Builds VkBindViewModel instances. On each get call it asks the stored provider for a
 * VkBindInteractor and hands it to the constructor through newInstance.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class VkBindViewModel_Factory implements Factory<VkBindViewModel> {
  private final Provider<VkBindInteractor> interactorProvider;

  public VkBindViewModel_Factory(Provider<VkBindInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public VkBindViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Lets a caller build the view model from an interactor it already holds, without going through
   * the provider.
   */
  public static VkBindViewModel newInstance(VkBindInteractor interactor) {
    return new VkBindViewModel(interactor);
  }
}
