/*
 * Hilt entry point in the singleton component. Hilt_ClearStatusBarReceiver uses it to inject
 * dependencies into a ClearStatusBarReceiver instance.
 */
package ru.pelraro.util.push;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ClearStatusBarReceiver.class
)
@InstallIn(dagger.hilt.components.SingletonComponent.class)
@GeneratedEntryPoint
public interface ClearStatusBarReceiver_GeneratedInjector {
  void injectClearStatusBarReceiver(ClearStatusBarReceiver clearStatusBarReceiver);
}
