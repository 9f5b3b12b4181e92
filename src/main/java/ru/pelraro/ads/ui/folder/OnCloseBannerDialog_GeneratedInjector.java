/*
 * Hilt entry point installed in the fragment component; casting the generated component to this
 * interface lets injectDialog fill OnCloseBannerDialog's fields.
 */
package ru.pelraro.ads.ui.folder;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnCloseBannerDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnCloseBannerDialog_GeneratedInjector {
  void injectDialog(OnCloseBannerDialog dialog);
}
