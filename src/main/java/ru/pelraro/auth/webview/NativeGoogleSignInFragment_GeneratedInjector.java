package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so that component can be cast here to fill
 * NativeGoogleSignInFragment fields.
 */
@OriginatingElement(
    topLevelClass = NativeGoogleSignInFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NativeGoogleSignInFragment_GeneratedInjector {
  void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment nativeGoogleSignInFragment);
}
