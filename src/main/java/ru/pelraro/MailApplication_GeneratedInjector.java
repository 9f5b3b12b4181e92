/*
 * Hilt_MailApplication casts the singleton component to this entry point and calls
 * injectApplication once, which fills MailApplication's fields.
 */
package ru.pelraro;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MailApplication_GeneratedInjector {
  void injectApplication(MailApplication unsafeCasts);
}
