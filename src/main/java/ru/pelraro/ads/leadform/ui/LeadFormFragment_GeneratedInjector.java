/*
 * Entry point installed in FragmentComponent. Hilt_LeadFormFragment casts its component to this
 * interface to inject LeadFormFragment's fields.
 */
package ru.pelraro.ads.leadform.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = LeadFormFragment.class
)
@GeneratedEntryPoint
public interface LeadFormFragment_GeneratedInjector {
  void inject(LeadFormFragment leadFormFragment);
}
