/*
 * Entry point on the fragment component. inject() in Hilt_WebViewStepFragment casts the component
 * to it to fill WebViewStepFragment's injected members.
 */
package ru.pelraro.survey.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = WebViewStepFragment.class)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface WebViewStepFragment_GeneratedInjector {
    void injectWebViewStepFragment(WebViewStepFragment introFragment);

}
