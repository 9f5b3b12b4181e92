/*
 * Hilt entry point installed in the fragment component; its inject method fills the injected
 * members of a ThreadMessagesFragment instance.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ThreadMessagesFragment.class
)
public interface ThreadMessagesFragment_GeneratedInjector {
  void inject(ThreadMessagesFragment threadMessagesFragment);
}
