/*
 * Hilt entry point in the activity component. The injection base casts the component to this
 * interface to fill PaymentActivity's injected fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PaymentActivity.class
)
@GeneratedEntryPoint
public interface PaymentActivity_GeneratedInjector {
  void inject(PaymentActivity PaymentActivity);
}
