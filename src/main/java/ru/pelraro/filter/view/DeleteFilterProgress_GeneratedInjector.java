/*
 * Hilt entry point in the fragment component. Hilt_DeleteFilterProgress casts its generated
 * component to this type to inject DeleteFilterProgress.
 */
package ru.pelraro.filter.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = DeleteFilterProgress.class
)
@GeneratedEntryPoint
public interface DeleteFilterProgress_GeneratedInjector {
  void inject(DeleteFilterProgress deleteFilterProgress);
}
