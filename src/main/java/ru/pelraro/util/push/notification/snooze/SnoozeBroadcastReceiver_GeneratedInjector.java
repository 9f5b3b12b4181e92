/*
 * Entry point on the singleton component that Hilt_SnoozeBroadcastReceiver casts the component to,
 * so it can inject SnoozeBroadcastReceiver's fields on the first broadcast.
 */
package ru.pelraro.util.push.notification.snooze;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SnoozeBroadcastReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SnoozeBroadcastReceiver_GeneratedInjector {
  void injectSnoozeBroadcastReceiver(SnoozeBroadcastReceiver snoozeBroadcastReceiver);
}
