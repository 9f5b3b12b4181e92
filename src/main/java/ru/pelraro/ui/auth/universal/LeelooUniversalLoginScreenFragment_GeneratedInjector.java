/*
 * Entry point installed in FragmentComponent. Hilt_LeelooUniversalLoginScreenFragment.inject casts
 * generatedComponent() to this interface and calls injectLeelooFragment on it.
 */
package ru.pelraro.ui.auth.universal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(
   topLevelClass = LeelooUniversalLoginScreenFragment.class
)
public interface LeelooUniversalLoginScreenFragment_GeneratedInjector {
   void injectLeelooFragment(LeelooUniversalLoginScreenFragment fragment);
}
