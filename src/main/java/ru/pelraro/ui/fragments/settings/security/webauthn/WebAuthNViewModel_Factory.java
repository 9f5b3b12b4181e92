/*
 * Builds WebAuthNViewModel instances. Each get call takes a WebAuthNInteractor from the stored
 * provider and passes it to the constructor through newInstance.
 */
package ru.pelraro.ui.fragments.settings.security.webauthn;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class WebAuthNViewModel_Factory implements Factory<WebAuthNViewModel> {
  private Provider<WebAuthNInteractor> interactorProvider;

  public WebAuthNViewModel_Factory(Provider<WebAuthNInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public WebAuthNViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Builds the view model from an interactor the caller already has, without the provider.
   */
  public static WebAuthNViewModel newInstance(WebAuthNInteractor interactor) {
    return new WebAuthNViewModel(interactor);
  }
}
