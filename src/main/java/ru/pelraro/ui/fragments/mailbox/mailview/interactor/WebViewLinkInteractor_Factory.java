/*
 * Supplies WebViewLinkInteractor to Dagger with a single dependency, a MessageContentInteractor
 * provider that get() resolves and newInstance hands to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class WebViewLinkInteractor_Factory implements Factory<WebViewLinkInteractor> {
  private final Provider<MessageContentInteractor> interactorProvider;

  public WebViewLinkInteractor_Factory(Provider<MessageContentInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public WebViewLinkInteractor get() {
    // Resolves the message content interactor on each call. Whether that is the same instance each
    // time depends on how the component scopes it.
    return newInstance(interactorProvider.get());
  }

  public static WebViewLinkInteractor newInstance(MessageContentInteractor interactor) {
    return new WebViewLinkInteractor(interactor);
  }
}
