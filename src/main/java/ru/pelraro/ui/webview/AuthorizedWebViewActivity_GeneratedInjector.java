/*
 * Hilt entry point installed in the activity component. Hilt_AuthorizedWebViewActivity casts its
 * component to this interface and calls injectAuthorizedWebViewActivity to fill that activity's
 * injected fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = AuthorizedWebViewActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AuthorizedWebViewActivity_GeneratedInjector {
    void injectAuthorizedWebViewActivity(AuthorizedWebViewActivity authorizedWebViewActivity);
}
