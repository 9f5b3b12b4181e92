/*
 * Wraps the WebViewWorkaroundViewModel key string in a Factory: get() calls the static provide(),
 * which returns KeyModule.provide() after verifying it is not null.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings("rawtypes")
public final class WebViewWorkaroundViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The null check throws on a null module result, so the key set never receives one; the cast
    // back to String follows the check's generic return.
    return (String) Preconditions.checkNotNullFromProvides(WebViewWorkaroundViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WebViewWorkaroundViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebViewWorkaroundViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
