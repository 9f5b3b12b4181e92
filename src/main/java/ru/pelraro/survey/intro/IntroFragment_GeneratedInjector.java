/*
 * Hilt entry point in the fragment component. Hilt_IntroFragment casts its component to this type
 * to inject IntroFragment's fields.
 */
package ru.pelraro.survey.intro;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = IntroFragment.class)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface IntroFragment_GeneratedInjector {
    void injectIntroFragment(IntroFragment introFragment);

}
