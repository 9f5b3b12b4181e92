/*
 * Declares the Hilt-generated entry point whose injectActivity fills the activity's injected
 * fields.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ThreadMessagesActivity.class
)
@InstallIn({})
@GeneratedEntryPoint
public interface ThreadMessagesActivity_GeneratedInjector {
  /** Injects the dependencies. */
  void injectActivity(ThreadMessagesActivity activity);
}
