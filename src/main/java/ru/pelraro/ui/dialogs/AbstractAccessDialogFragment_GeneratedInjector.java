/*
 * Hilt entry point, installed in the fragment component, through which
 * AbstractAccessDialogFragment gets field injection of its members.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AbstractAccessDialogFragment.class
)
@GeneratedEntryPoint
public interface AbstractAccessDialogFragment_GeneratedInjector {
  void injectMembers(AbstractAccessDialogFragment fragment);
}
