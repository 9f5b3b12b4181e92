/*
 * Hilt entry point installed in the fragment component; the component calls injectFragment to fill
 * the fragment's injected members, as the matching members injector does.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OAuthAccessTokenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OAuthAccessTokenFragment_GeneratedInjector {
  void injectFragment(OAuthAccessTokenFragment fragment);
}
