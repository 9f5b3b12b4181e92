package ru.pelraro.registration.ui;

/**
 * Told whether the phone number typed so far is complete and valid.
 */
public interface PhoneTextLengthChanged {
    void onPhoneValidationChanged(boolean isPhoneCorrect);
}
