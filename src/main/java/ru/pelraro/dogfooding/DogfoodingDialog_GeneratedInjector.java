/*
 * Declares the method the fragment component implements to inject a DogfoodingDialog's fields;
 * OriginatingElement links this interface to that dialog class.
 */
package ru.pelraro.dogfooding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DogfoodingDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DogfoodingDialog_GeneratedInjector {
  void injectDogfoodingDialog(DogfoodingDialog dialog);
}
