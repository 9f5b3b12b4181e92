package ru.pelraro.registration.ui;

import dagger.hilt.internal.UnsafeCasts;

/**
 * The base fragment wraps the context; this level only injects RegistrationMailRuFragment's own
 * members, once.
 */
public abstract class Hilt_RegistrationMailRuFragment extends AbstractRegistrationFragment {

  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RegistrationMailRuFragment_GeneratedInjector) generatedComponent()).injectRegistrationMailRuFragment((RegistrationMailRuFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
