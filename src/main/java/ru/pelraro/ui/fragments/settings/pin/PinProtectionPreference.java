/*
 * A settings row for PIN protection. Its title reads "PIN and fingerprint" only when the
 * fingerprint permission is granted and the hardware is supported. A tap opens the protection
 * settings directly if no PIN is enabled. Otherwise it first launches PIN validation for a result
 * under a fixed request code. Both launches cast the context to Activity, so the preference must
 * be hosted by an activity.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

public class PinProtectionPreference extends Preference {

    public PinProtectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinProtectionPreference(Context context) {
        this(context, null);
    }

    public static int getProtectionTitleRes(Context context) {
        boolean isFingerprintPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
        // Both conditions must hold for the combined title. If either fails, the plain PIN title
        // is returned.
        return isFingerprintPermissionGranted && FingerprintHelper.isHardwareSupported(context) ? R.string.pin_protection_and_finger : R.string.pin_protection;
    }

    @Override
    protected void onClick() {
        // With a PIN set, the user must validate it before the settings open. The hosting activity
        // receives that outcome under VALIDATE_PIN_BEFORE_ENTER_SETTINGS.
        if (ProtectionSettingsActivity.isPinEnabled(getContext())) {
            startPinValidation();
        } else {
            openProtectionSettings();
        }
    }

    private void openProtectionSettings() {
        ((Activity) getContext()).startActivity(new Intent(getContext(), ProtectionSettingsActivity.class));
    }

    private void startPinValidation() {
        Intent intent = new Intent((Activity) getContext(), PinChangeActivity.class);
        // The action string and title extra key are what PinChangeActivity is given to select
        // validation mode and its title.
        intent.setAction("action_validate_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.pin_protection);
        ((Activity) getContext()).startActivityForResult(intent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id());
    }

    @Override
    protected void onBindView(View view) {
        // The title is recomputed on each bind, so a change in permission or hardware support
        // appears the next time the row is bound. It is set before super.onBindView so the bound
        // view shows it.
        setTitle(getProtectionTitleRes(getContext()));
        super.onBindView(view);
    }
}
