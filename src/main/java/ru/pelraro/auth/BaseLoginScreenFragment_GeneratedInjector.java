/*
 * Hilt entry point installed in the fragment component; its inject method is how a
 * BaseLoginScreenFragment receives its @Inject members from that component.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BaseLoginScreenFragment.class
)
public interface BaseLoginScreenFragment_GeneratedInjector {
  void inject(BaseLoginScreenFragment baseLoginScreenFragment);
}
