/*
 * Hands a WebView workaround manager to a two-panel activity through a static setter that takes
 * both the instance and the dependency.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.navigation.WebViewWorkaroundManager;

@QualifierMetadata
@DaggerGenerated
public final class TwoPanelActivity_MembersInjector implements MembersInjector<TwoPanelActivity> {
  /**
   * Sets nothing; webViewWorkaroundManager is assigned only through injectWorkaroundManager below.
   */
  @Override
  public void injectMembers(TwoPanelActivity instance) {
  }

  public static void injectWebViewWorkaroundManager(TwoPanelActivity instance, WebViewWorkaroundManager workaroundManager) {
    // Writes the field directly, so the field must not be private.
    instance.webViewWorkaroundManager = workaroundManager;
  }
}
