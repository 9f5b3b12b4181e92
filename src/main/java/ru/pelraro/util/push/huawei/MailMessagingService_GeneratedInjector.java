/*
 * Entry point in the service component through which Hilt injects MailMessagingService's fields;
 * it takes a built service and fills its injected members.
 */
package ru.pelraro.util.push.huawei;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailMessagingService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface MailMessagingService_GeneratedInjector {
  void injectMailMessagingService(MailMessagingService mailMessagingService);
}
