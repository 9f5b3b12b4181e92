/*
 * Hilt entry point in the activity component. The injection base casts the component to this
 * interface and calls inject to fill MessageAuthorizedWebViewActivity's injected fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MessageAuthorizedWebViewActivity.class
)
@GeneratedEntryPoint
public interface MessageAuthorizedWebViewActivity_GeneratedInjector {
  void inject(MessageAuthorizedWebViewActivity MessageAuthorizedWebViewActivity);
}
