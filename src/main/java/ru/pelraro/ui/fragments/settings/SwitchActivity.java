/*
 * Base for settings screens that hold one on/off value in the default SharedPreferences. The key,
 * default value and title come from the launching intent. A subclass calls inflateSwitch, or
 * bindSwitch with its own widget, once its content with android.R.id.list exists; the label and
 * switch then start from the stored value. Clicking the switch row toggles the switch, updates the
 * label and writes the new value.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;

public abstract class SwitchActivity extends BaseSettingsActivityCompat implements CompoundButton.OnCheckedChangeListener {
    private boolean defaultValue;

    private String key;

    private SwitchCompat switchCompat;

    private TextView label;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These extra names match the ones SwitchScreenPreference puts into its intent.
        defaultValue = getIntent().getBooleanExtra("extra_default_value", false);
        key = getIntent().getStringExtra("extra_key");

        getActionBar().setTitle(getIntent().getStringExtra("extra_title"));
    }

    public SwitchCompat getSwitch() {
        return switchCompat;
    }

    protected void inflateSwitch() {
        // Needs android.R.id.list in the content with a LinearLayout parent. Its top padding is
        // set to zero so the switch row sits flush at the top.
        LinearLayout parent = (LinearLayout) findViewById(android.R.id.list).getParent();
        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), parent.getPaddingBottom());
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.switch_preference, parent, false);
        // Index 0 puts the switch row above the list.
        parent.addView(view, 0);
        bindSwitch((SwitchCompat) view.findViewById(R.id.switch_widget));
    }

    /**
     * Reads the preference rather than the widget; until a value is written it returns the
     * intent's default.
     */
    public boolean isChecked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, defaultValue);
    }

    protected void toggleSwitch() {
        switchCompat.toggle();
        // The listener is called directly with a null button, so onCheckedChanged must not use its
        // button argument.
        onCheckedChanged(null, switchCompat.isChecked());
    }

    protected void bindSwitch(SwitchCompat switchCompat) {
        this.switchCompat = switchCompat;
        label = (TextView) findViewById(R.id.switch_label);
        updateLabel(isChecked());

        // The whole row is the click target, not just the switch widget.
        findViewById(R.id.switch_layout).setOnClickListener(v -> onLayoutClick(v));
    }

    protected void updateLabel(boolean checked) {
        // Also sets the switch state, so calling it from onCheckedChanged re-applies the value the
        // switch already has.
        setSwitchChecked(checked);
        if (checked) {
            TextSetterCompat.setText(label, R.string.switch_compat_label_on);
        } else {
            TextSetterCompat.setText(label, R.string.switch_compat_label_off);
        }
    }

    public void setSwitchChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }

    private void onLayoutClick(View v) {
        toggleSwitch();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        updateLabel(checked);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, checked);
        // apply updates the in-memory preferences at once and writes to disk later, so isChecked
        // sees the new value immediately.
        editor.apply();
    }
}
