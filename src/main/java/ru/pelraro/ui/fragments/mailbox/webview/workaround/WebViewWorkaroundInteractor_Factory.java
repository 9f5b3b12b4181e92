/*
 * Creates WebViewWorkaroundInteractor around a DataManager taken from its provider in get(). The
 * recorded ViewModelScoped scope lets the view-model component reuse one interactor for its
 * lifetime.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("rawtypes")
public final class WebViewWorkaroundInteractor_Factory implements Factory<WebViewWorkaroundInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public WebViewWorkaroundInteractor get() {
    return newInstance(managerProvider.get());
  }

  public static WebViewWorkaroundInteractor newInstance(DataManager manager) {
    return new WebViewWorkaroundInteractor(manager);
  }
}
