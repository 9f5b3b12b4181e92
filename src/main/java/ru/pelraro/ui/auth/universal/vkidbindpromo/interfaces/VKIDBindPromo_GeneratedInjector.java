/*
 * Entry point installed in the fragment component. Hilt_VKIDBindPromo casts the component to this
 * type and calls injectVKIDBindPromo to fill the fragment's fields.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VKIDBindPromo.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VKIDBindPromo_GeneratedInjector {
  void injectVKIDBindPromo(VKIDBindPromo vKIDBindPromo);
}
