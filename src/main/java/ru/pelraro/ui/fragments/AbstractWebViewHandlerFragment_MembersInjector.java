/*
 * Dagger members injector that fills AbstractWebViewHandlerFragment's injected deeplinkInteractor
 * field from a provider.
 */
package ru.pelraro.ui.fragments;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.deeplink.DeeplinkInteractor;

@QualifierMetadata
@DaggerGenerated
public final class AbstractWebViewHandlerFragment_MembersInjector implements MembersInjector<AbstractWebViewHandlerFragment> {
  private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;

  public AbstractWebViewHandlerFragment_MembersInjector(Provider<DeeplinkInteractor> deeplinkInteractorProvider) {
    this.deeplinkInteractorProvider = deeplinkInteractorProvider;
  }

  @Override
  public void injectMembers(AbstractWebViewHandlerFragment instance) {
    // One provider get() per injected fragment; the binding's scope decides whether fragments
    // share an interactor.
    injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
  }

  public static void injectDeeplinkInteractor(AbstractWebViewHandlerFragment instance,
      DeeplinkInteractor deeplinkInteractor) {
    // The field is package-private, which is why this injector sits in the fragment's package.
    instance.deeplinkInteractor = deeplinkInteractor;
  }
}
