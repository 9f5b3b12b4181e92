/*
 * Hilt entry point, installed in the activity component, through which the generated base class
 * asks for AccountManagerPickerActivity's fields to be injected.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccountManagerPickerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountManagerPickerActivity_GeneratedInjector {
  void injectAccountManagerPickerActivity(AccountManagerPickerActivity accountManagerPickerActivity);
}
