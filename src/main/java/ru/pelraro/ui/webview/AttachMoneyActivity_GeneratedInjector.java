/*
 * Hilt entry point installed in the activity component. Hilt_AttachMoneyActivity casts its
 * component to this interface and calls injectAttachMoneyActivity to fill the activity's injected
 * fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = AttachMoneyActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AttachMoneyActivity_GeneratedInjector {
    void injectAttachMoneyActivity(AttachMoneyActivity attachMoneyActivity);
}
