/*
 * Hilt entry point installed in the fragment component, exposing the method through which a
 * ServiceChooserFragment gets its injected fields, such as analytics.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = ServiceChooserFragment.class)
public interface ServiceChooserFragment_GeneratedInjector {
    void injectServiceChooserFragment(ServiceChooserFragment serviceChooserFragment);
}
