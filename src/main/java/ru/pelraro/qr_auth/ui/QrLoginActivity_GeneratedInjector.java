/*
 * Entry point installed in the activity component. Hilt_QrLoginActivity casts its component to
 * this interface and calls injectActivity to fill the activity's injected fields.
 */
package ru.pelraro.qr_auth.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QrLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface QrLoginActivity_GeneratedInjector {
  void injectActivity(QrLoginActivity qrLoginActivity);
}
