/*
 * Declares the entry point, installed in the activity component, through which that component
 * injects the members of a SingleMailAppActivity.
 */
package ru.pelraro.portal.kit.single;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@OriginatingElement(topLevelClass = SingleMailAppActivity.class)
@GeneratedEntryPoint
public interface SingleMailAppActivity_GeneratedInjector {
  void injectActivity(SingleMailAppActivity activity);
}
