/*
 * Hilt entry point in FragmentComponent through which the injector fills the @Inject fields of a
 * ReadMailsAccessorFragment instance.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReadMailsAccessorFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReadMailsAccessorFragment_GeneratedInjector {
  void injectFragment(ReadMailsAccessorFragment readMailsAccessorFragment);
}
