package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface MessageAuthorizedWebViewActivity_GeneratedInjector {
  /**
   * Sets the injectable members of the given activity instance.
   */
  void inject(MessageAuthorizedWebViewActivity MessageAuthorizedWebViewActivity);
}
