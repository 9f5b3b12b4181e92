/*
 * Hilt entry point installed in the fragment component; its single method is how the generated
 * fragment base injects the dependencies into this fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractAccessFragmentCore.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractAccessFragmentCore_GeneratedInjector {
  void injectFragment(AbstractAccessFragmentCore abstractAccessFragmentCore);
}
