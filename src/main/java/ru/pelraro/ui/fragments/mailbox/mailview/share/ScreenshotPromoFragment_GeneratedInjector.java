/*
 * Hilt entry point installed in the fragment component. Hilt_ScreenshotPromoFragment casts its
 * component to this type and calls injectFragment to fill in the fragment's fields.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.share;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScreenshotPromoFragment.class
)
@GeneratedEntryPoint
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface ScreenshotPromoFragment_GeneratedInjector {
  void injectFragment(ScreenshotPromoFragment fragment);
}
