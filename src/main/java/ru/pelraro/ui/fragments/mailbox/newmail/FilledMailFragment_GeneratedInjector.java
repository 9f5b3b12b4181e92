/*
 * Hilt entry point interface whose inject method supplies dependencies to a FilledMailFragment
 * tied through OriginatingElement.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FilledMailFragment.class
)
@InstallIn({})
@GeneratedEntryPoint
public interface FilledMailFragment_GeneratedInjector {
  void inject(FilledMailFragment unused);
}
