package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface PaymentActivity_GeneratedInjector {
  void inject(PaymentActivity PaymentActivity);
}
