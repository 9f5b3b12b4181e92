/*
 * Shows the app-protection preference screen, which covers screenshots, PIN on/off, PIN change,
 * lock timeout and fingerprint unlock. PIN, fingerprint and timeout state lives in the
 * AccountManagerPinStorage from CommonDataManager, and the checkboxes only mirror it. Turning the
 * PIN on does not check the box at once: it opens PinChangeActivity for a result, and only a
 * successful SET_PIN result in onActivityResult checks the box, notifies PinValidationService and
 * shows the privacy snackbar. The fingerprint option is removed from the screen unless the
 * fingerprint permission is granted and the hardware is supported.
 */
package ru.pelraro.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.RequestCode;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ListPreference;
import ru.pelraro.ui.fragments.settings.PushSettingsActivity;
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

public class ProtectionSettingsActivity extends BaseSettingsActivity {

    private static final Log log = Log.getLog("ProtectionSettingsActivity");

    /**
     * setChecked does not call the change listener, so showing the stored state here never starts
     * onPinToggled. The cast assumes the XML declares this key as a CheckBoxPreference.
     */
    private void setPinEnabledChecked(boolean value) {
        CheckBoxPreference pinPreference = (CheckBoxPreference) findPreference("app_protection_pin_enable");
        pinPreference.setChecked(value);
    }

    /**
     * Clears the stored PIN and unchecks the fingerprint box. The null check is needed because
     * updateFingerprintPreference may already have removed that preference. It then shows whatever
     * timeout is stored now and the "public" notification message.
     */
    private void resetPinProtection() {
        getPinStorage().reset();
        TwoStatePreference fingerPreference = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        if (fingerPreference != null) {
            fingerPreference.setChecked(false);
        }
        refreshTimeoutPreference();
        refreshNotificationPrivacy(true);
    }


    private AccountManagerPinStorage getPinStorage() {
        return CommonDataManager.from(this).getPinStorage();
    }

    /**
     * The value must be the name of a PinExpiredTimeout constant, or Enum.valueOf throws
     * IllegalArgumentException.
     */
    private String getTimeoutSummary(String value) {
        return PinValidationServiceImpl.PinExpiredTimeout.valueOf(value).getSummary(this);
    }

    /**
     * Reads the same key as the screenshots checkbox, and gives true when it was never saved.
     */
    public static boolean isScreenshotsAllowed(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("allow_screenshots", true);
    }

    public static boolean isFingerprintEnabled(Context context) {
        AccountManagerPinStorage storage = CommonDataManager.from(context.getApplicationContext()).getPinStorage();
        return storage.isFingerprintEnabled();
    }

    public static boolean isPinEnabled(Context context) {
        AccountManagerPinStorage storage = CommonDataManager.from(context.getApplicationContext()).getPinStorage();
        return storage.hasPinCode();
    }

    /**
     * The value is the checkbox's new state, so allowing screenshots (true) calls setSecure with
     * false. Returning true accepts the change.
     */
    private boolean onScreenshotsChanged(Preference preference, Object value) {
        SdkUtils.setSecure(this, !(Boolean) value);
        return true;
    }

    /**
     * For example, tapping the unchecked box gives true: the set-PIN screen opens and false is
     * returned, so the box stays unchecked until a RESULT_OK arrives. Tapping the checked box
     * gives false: protection is reset, the screenshots box is checked, and the change is
     * accepted.
     */
    private boolean onPinToggled(CheckBoxPreference screenshots, Preference preference, Object value) {
        boolean isChecked = (Boolean) value;
        if (isChecked) {
            startSetPinActivity();
            return false;
        }
        resetPinProtection();
        screenshots.setChecked(true);
        return true;
    }

    private boolean onPinChangeClicked(Preference preference) {
        startChangePinActivity();
        return true;
    }

    /**
     * The new value is saved before the summary is built, and PinValidationService is then told a
     * PIN was entered.
     */
    private boolean onPinTimeoutChanged(Preference preference, Object value) {
        String timeoutString = (String) value;
        savePinTimeout(timeoutString);
        preference.setSummary(getTimeoutSummary(timeoutString));
        notifyPinEntered();

        return true;
    }

    private boolean onFingerprintToggled(Preference preference, Object value) {
        getPinStorage().setFingerprintEnabled((Boolean) value);
        return true;
    }

    /**
     * extra_default_value is true only when notifications are permitted and the
     * push_preference_default resource is also true.
     */
    private void openPushSettings(boolean isGranted, View view) {
        Intent intent = new Intent(this, PushSettingsActivity.class);
        intent.putExtra("extra_key", "push");
        intent.putExtra("extra_title", getString(R.string.mapp_set_notif));
        intent.putExtra("extra_default_value", isGranted && getResources().getBoolean(R.bool.push_preference_default));
        startActivity(intent);
    }

    private void savePinTimeout(String timeoutString) {
        getPinStorage().saveTimeout(timeoutString);
    }

    /**
     * Once removed, findPreference returns null for this key, which resetPinProtection allows for.
     */
    private void updateFingerprintPreference(boolean permissionGranted) {
        TwoStatePreference fingerChanged = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        if (!permissionGranted || !FingerprintHelper.isHardwareSupported(this)) {
            getPreferenceScreen().removePreference(fingerChanged);
        } else {
            fingerChanged.setChecked(isFingerprintEnabled(getApplicationContext()));
        }
    }

    private void notifyPinEntered() {
        Locator.from(this).locate(PinValidationService.class).onPinEntered();
    }

    /**
     * This must run after addPreferencesFromResource. Each lookup assumes its key exists in
     * protection_preference, with the cast type shown. The fingerprint listener is attached before
     * that preference may be removed.
     */
    private void setupPreferenceListeners() {
        CheckBoxPreference screenshots = (CheckBoxPreference) findPreference("allow_screenshots");
        screenshots.setOnPreferenceChangeListener((preference, value) -> onScreenshotsChanged(preference, value));

        Preference pinProtection = findPreference("app_protection_pin_enable");
        pinProtection.setOnPreferenceChangeListener((preference, value) -> onPinToggled(screenshots, preference, value));

        Preference changePin = findPreference("app_protection_pin_change");
        changePin.setOnPreferenceClickListener((preference) -> onPinChangeClicked(preference));

        Preference timeoutPreference = findPreference("app_protection_pin_lock_timeout");
        timeoutPreference.setOnPreferenceChangeListener((preference, value) -> onPinTimeoutChanged(preference, value));

        CheckBoxPreference fingerChanged = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        fingerChanged.setOnPreferenceChangeListener((preference, value) -> onFingerprintToggled(preference, value));
    }

    /**
     * The flag only picks the message: true after a reset gives "public", and false after a PIN is
     * set gives "secret". It is not the notification permission.
     */
    private void refreshNotificationPrivacy(boolean isGranted) {
        NotificationHandler.from(this).refreshNotification();
        String message = this.getString(isGranted ? R.string.notification_privacy_set_to_public : R.string.notification_privacy_set_to_secret);
        showPrivacySnackbar(message);
    }

    /**
     * If nothing is stored, MIN1 is used, so the list value becomes "MIN1" and the summary comes
     * from that constant.
     */
    private void refreshTimeoutPreference() {
        PinValidationServiceImpl.PinExpiredTimeout storedTimeout =
                PinValidationServiceImpl.getStoredTimeout(this, PinValidationServiceImpl.PinExpiredTimeout.MIN1);
        ListPreference timeoutList = (ListPreference) findPreference("app_protection_pin_lock_timeout");
        timeoutList.setValue(storedTimeout.name());
        timeoutList.setSummary(getTimeoutSummary(timeoutList.getValue()));
    }

    /**
     * When the key was never saved, the default comes from the show_notifications_content_default
     * resource.
     */
    public static boolean isNotificationContentShown(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("show_notifications_content",
                context.getResources().getBoolean(R.bool.show_notifications_content_default));
    }

    /**
     * The notification permission is read once, when the snackbar is shown, and that value goes to
     * openPushSettings on click.
     */
    private void showPrivacySnackbar(String message) {
        boolean isGranted = Permission.POST_NOTIFICATIONS.isGranted(getApplicationContext());
        View.OnClickListener onClickListener = v -> openPushSettings(isGranted, v);

        SnackbarParams snackbarParams = new SnackbarParams()
                .setMessage(message)
                .setButton(getString(R.string.settings_label), onClickListener)
                .setDuration(1500);

        // A preference screen has no coordinator layout, so the snackbar goes over the decor view.
        new MailSnackbarUpdaterImpl((ViewGroup) getWindow().getDecorView(), getLayoutInflater(), this, true)
                .showSnackbar(snackbarParams);
    }

    /**
     * This uses the same action as startSetPinActivity and differs only in title and request code.
     * onActivityResult does nothing for CHANGE_PIN.
     */
    private void startChangePinActivity() {
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.change_pin);
        startActivityForResult(intent, RequestCode.CHANGE_PIN.getCode());
    }

    private void startSetPinActivity() {
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.set_pin);
        startActivityForResult(intent, RequestCode.SET_PIN.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SET_PIN is handled, so a cancelled set-PIN screen leaves the PIN box
        // unchecked.
        if (requestCode == RequestCode.SET_PIN.getCode() && resultCode == RESULT_OK) {
            MailAppDependencies.analytics(this).onUserSetPinCode();
            setPinEnabledChecked(true);
            notifyPinEntered();
            refreshNotificationPrivacy(false);
            // A PIN set with no timeout stored gets MIN1.
            if (getPinStorage().getTimeout() == null) {
                savePinTimeout(PinValidationServiceImpl.PinExpiredTimeout.MIN1.name());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findPreference call below.
        addPreferencesFromResource(R.xml.protection_preference);
        setTitle(PinProtectionPreference.getProtectionTitleRes(this));
        refreshTimeoutPreference();
        setupPreferenceListeners();
        // This reflects the stored PIN without starting the set-PIN flow, because setChecked fires
        // no listener.
        setPinEnabledChecked(isPinEnabled(this));
        // Without the permission, the fingerprint box stays as inflated until
        // onRequestPermissionsResult decides whether to keep it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            updateFingerprintPreference(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT},
                    RequestCode.GET_FINGERPRINT_PERMISSION.getCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.getCode()) {
            // An interrupted permission request delivers empty results
            updateFingerprintPreference(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

}
