/*
 * Hilt entry point in the singleton component through which a FoldersDrawer instance gets its
 * injected fields set.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = FoldersDrawer.class
)
@GeneratedEntryPoint
public interface FoldersDrawer_GeneratedInjector {
  void inject(FoldersDrawer drawer);
}
