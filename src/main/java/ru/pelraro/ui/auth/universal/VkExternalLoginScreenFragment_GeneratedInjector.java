/*
 * Entry point in FragmentComponent. Hilt_VkExternalLoginScreenFragment.inject casts
 * generatedComponent() to it and calls injectVkFragment.
 */
package ru.pelraro.ui.auth.universal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(
   topLevelClass = VkExternalLoginScreenFragment.class
)
public interface VkExternalLoginScreenFragment_GeneratedInjector {
   void injectVkFragment(VkExternalLoginScreenFragment fragment);
}
