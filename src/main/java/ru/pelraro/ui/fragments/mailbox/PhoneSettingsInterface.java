/*
 * Callbacks a view implements to show phone-number results: errors, sent codes, change results,
 * the current number and the closing of settings.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface PhoneSettingsInterface {

    void showPhoneError(String code, int front, int back);

    void onSettingsClosed();

    void showPhoneCodeSent(String phoneNumberId);

    void showPhoneChangeResult(String phoneNumberId, String phoneNumber, int front, int back, String code);

    void showPhoneNumber(String phoneNumber);
}
