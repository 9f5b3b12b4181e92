package ru.pelraro.registration.ui;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ConfirmationActivity: the component and its context listener come from
 * Hilt_BaseRegistrationConfirmActivity, whose listener calls this inject, so the injection runs
 * through ConfirmationActivity's own entry point (it fills the members of all its supertypes).
 */
abstract class Hilt_ConfirmationActivity extends BaseRegistrationConfirmActivity {

  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ConfirmationActivity_GeneratedInjector) generatedComponent()).injectConfirmationActivity(UnsafeCasts.<ConfirmationActivity>unsafeCast(this));
    }
  }
}
